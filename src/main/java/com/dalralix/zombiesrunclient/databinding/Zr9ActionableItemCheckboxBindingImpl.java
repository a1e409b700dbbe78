/*
 * Concrete checkbox row binding. The constructor maps the layout's three views, clears their tags
 * and invalidates everything so the first pass fills them. setModel and invalidateAll set bits in
 * mDirtyFlags and queue a rebind. executeBindings takes and clears those bits under the instance
 * lock, then copies the model's click listener, text and check visibility onto the row, the label
 * and the check image.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class Zr9ActionableItemCheckboxBindingImpl extends Zr9ActionableItemCheckboxBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public Zr9ActionableItemCheckboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The bindings array holds three views: the root at index 0, the label at 1 and the check
    // image at 2, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private Zr9ActionableItemCheckboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.settingCheckbox.setTag(null);
    this.settingText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones start value with the full-refresh bit. Any bit inside the 0x3 mask
      // makes executeBindings rewrite all three views.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 1 sets the model. Any other id changes nothing and returns false, and a
    // value of the wrong type makes the cast throw.
    if (1 == variableId) {
      setModel((com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Checkbox) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Checkbox Model) {
    this.mModel = Model;
    synchronized(this) {
      // OR-ing keeps a pending full-refresh bit rather than dropping it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and zeroing the flags in one locked step means a setModel arriving mid-pass sets a
      // fresh bit and gets its own pass.
      mDirtyFlags = 0;
    }
    java.lang.String modelText = null;
    android.view.View.OnClickListener modelOnClickListener = null;
    int modelCheckVisibility = 0;
    com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Checkbox model = mModel;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null model leaves the text and listener null and the visibility at 0, which is
        // View.VISIBLE, so the check image stays shown.
        if (model != null) {
          // read model.onClickListener
          modelOnClickListener = model.getOnClickListener();
          // read model.text
          modelText = model.getText();
          // read model.checkVisibility
          modelCheckVisibility = model.getCheckVisibility();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView0.setOnClickListener(modelOnClickListener);
      this.settingCheckbox.setVisibility(modelCheckVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingText, modelText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
