/*
 * Typed binding for the pilihan fragment layout that holds one RegistrantViewModel reference.
 * inflate runs through DataBindingUtil, which chooses the concrete binding via the registered
 * mappers. A subclass supplies the setter, and the getter returns the field it fills.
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
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantViewModel;

/**
 * Binding of layout fragment_pilihan; its one variable is mViewModel.
 */
public abstract class FragmentPilihanBinding extends ViewDataBinding {
  /**
   * Protected so the concrete setter can write it; it stays null until a view model arrives.
   */
  @Bindable
  protected RegistrantViewModel mMViewModel;

  /**
   * _localFieldCount tells the base class how many fields it observes.
   */
  protected FragmentPilihanBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMViewModel(@Nullable RegistrantViewModel mViewModel);

  @Nullable
  public RegistrantViewModel getMViewModel() {
    return mMViewModel;
  }

  @NonNull
  public static FragmentPilihanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The generic result is cast to this type; when attachToRoot is true and root is non-null, the
    // view is added to root.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_pilihan, root, attachToRoot);
  }
}
