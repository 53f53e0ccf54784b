/*
 * Concrete pilihan binding. The constructor maps the root view, stores this binding on it and
 * marks it dirty so a first pass is scheduled. Afterwards it holds only the RegistrantViewModel
 * and a dirty flag that changes under this object's lock. executeBindings touches no view, so
 * running it only clears that flag.
 */
package id.quabeno.ppdbjabar2019.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import id.quabeno.ppdbjabar2019.BR;
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantViewModel;

public class FragmentPilihanBindingImpl extends FragmentPilihanBinding {

  /**
   * All bits start set, until the constructor's invalidateAll replaces them.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentPilihanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A count of 1 makes mapBindings return a one-slot array holding the root view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private FragmentPilihanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Tagging the root with this binding lets DataBindingUtil retrieve it from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any non-zero value counts as pending, and requestRebind schedules executeBindings.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Other ids return false; a value that is not a RegistrantViewModel throws ClassCastException,
    // while null passes.
    if (BR.mViewModel == variableId) {
      setMViewModel((RegistrantViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setMViewModel(@Nullable RegistrantViewModel MViewModel) {
    // Stores the reference alone, without marking anything dirty or queuing a rebind.
    this.mMViewModel = MViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Resetting under the lock makes hasPendingBindings false once the pass completes.
      mDirtyFlags = 0;
    }
  }
}
