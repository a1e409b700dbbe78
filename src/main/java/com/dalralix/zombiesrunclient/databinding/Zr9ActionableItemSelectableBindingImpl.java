/*
 * Concrete selectable row binding. The constructor maps three views, clears their tags and
 * invalidates everything so the first pass fills them. setModel and invalidateAll set bits in
 * mDirtyFlags and queue a rebind. executeBindings takes those bits under the instance lock, reads
 * the model's click listener, text and value text, and writes them to the row, the label and the
 * value view.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class Zr9ActionableItemSelectableBindingImpl extends Zr9ActionableItemSelectableBinding {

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

  public Zr9ActionableItemSelectableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The bindings array holds three views: the root at index 0, the label at 1 and the value at
    // 2, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private Zr9ActionableItemSelectableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.text.setTag(null);
    this.textValue.setTag(null);
    setRootTag(root);
    // Runs last so every field is set before the first rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones start value with the full-refresh bit. Any bit inside the 0x3 mask
      // makes executeBindings rewrite all three values.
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
    // Only variable id 1 sets the model. For any other id nothing changes and false is returned.
    if (1 == variableId) {
      setModel((com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Selectable) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Selectable Model) {
    this.mModel = Model;
    synchronized(this) {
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
      // new bit and gets its own pass.
      mDirtyFlags = 0;
    }
    java.lang.String modelValueText = null;
    java.lang.String modelText = null;
    android.view.View.OnClickListener modelOnClickListener = null;
    com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel.Selectable model = mModel;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null model both texts and the listener stay null, so both texts are cleared and
        // the row's click listener is removed.
        if (model != null) {
          // read model.onClickListener
          modelOnClickListener = model.getOnClickListener();
          // read model.valueText
          modelValueText = model.getValueText();
          // read model.text
          modelText = model.getText();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView0.setOnClickListener(modelOnClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, modelText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textValue, modelValueText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model
      flag 1 (0x2L): null
    flag mapping end*/
}
