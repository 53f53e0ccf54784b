/*
 * Typed binding for the bottom zonation layout that holds one MapsViewModel reference. inflate
 * delegates to DataBindingUtil, which selects the concrete binding through the registered mappers.
 * A subclass provides the setter, and the getter reads back what it stored.
 */
package id.quabeno.ppdbjabar2019.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import id.quabeno.ppdbjabar2019.R;
import id.quabeno.ppdbjabar2019.view.maps.MapsViewModel;

/**
 * Binding of layout fragment_bottom_zonation; its one variable is mViewModel.
 */
public abstract class FragmentBottomZonationBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can fill it; it reads null until a MapsViewModel is set.
   */
  @Bindable
  protected MapsViewModel mMViewModel;

  /**
   * _localFieldCount sizes the base class table of observed fields.
   */
  protected FragmentBottomZonationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMViewModel(@Nullable MapsViewModel mViewModel);

  @Nullable
  public MapsViewModel getMViewModel() {
    return mMViewModel;
  }

  @NonNull
  public static FragmentBottomZonationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The generic result is cast to this type; a non-null root with attachToRoot true also
    // receives the inflated view.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_bottom_zonation, root, attachToRoot);
  }
}
