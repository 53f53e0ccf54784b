/*
 * Typed binding for fragment_zonation_result that holds a ZonationViewModel. This class keeps the
 * bindable field and its getter, leaves the setter to the concrete binding, and inflates the
 * layout through DataBindingUtil.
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
import id.quabeno.ppdbjabar2019.view.zonation.ZonationViewModel;

/**
 * Binding of layout fragment_zonation_result; its one variable is mViewModel.
 */
public abstract class FragmentZonationResultBinding extends ViewDataBinding {
  @Bindable
  protected ZonationViewModel mMViewModel;

  protected FragmentZonationResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMViewModel(@Nullable ZonationViewModel mViewModel);

  @Nullable
  public ZonationViewModel getMViewModel() {
    return mMViewModel;
  }

  /**
   * Returns the binding for the inflated layout. Passing a null root with attachToRoot false gives
   * a detached view, as a fragment's onCreateView needs.
   */
  @NonNull
  public static FragmentZonationResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_zonation_result, root, attachToRoot);
  }
}
