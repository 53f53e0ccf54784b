/*
 * Concrete binding for fragment_registrant. It collects the root and the star button from the view
 * tree, hands the button to the base class, ties the root to this binding and marks it dirty.
 * Setting the view model only stores it, and executeBindings only clears the dirty flags, so
 * nothing here sets the star button's state.
 */
package id.quabeno.ppdbjabar2019.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.like.LikeButton;

import id.quabeno.ppdbjabar2019.R;
import id.quabeno.ppdbjabar2019.BR;
import id.quabeno.ppdbjabar2019.view.registrant.RegistrantViewModel;

public class FragmentRegistrantBindingImpl extends FragmentRegistrantBinding {

  /**
   * Maps the star button's view id to slot 1 of the array that mapBindings fills. Slot 0 is the
   * root, which is why the constructor asks for 2 slots and casts bindings[1] to LikeButton.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.star_button, 1);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentRegistrantBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentRegistrantBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LikeButton) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    if (BR.mViewModel == variableId) {
      setMViewModel((RegistrantViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setMViewModel(@Nullable RegistrantViewModel MViewModel) {
    this.mMViewModel = MViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
