/*
 * Binds a SubscriptionPromptItemModel to the prompt row. setModel marks bit 0x1 and invalidateAll
 * sets 0x2 in the lock-guarded mDirtyFlags, and each then requests a rebind. executeBindings
 * writes the model's text to promptText and its click handler to the whole row whenever either bit
 * is set. The prompt image is only exposed and never written.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

public class Zr9NcsScreenItemSubscriptionBindingImpl extends Zr9NcsScreenItemSubscriptionBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The prompt image has an id but no binding tag, so it is mapped by id to slot 2.
    sViewsWithIds.put(R.id.prompt_image, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @Nullable
  private OnClickListenerImpl mModelOnClickListener;

  private long mDirtyFlags = -1L;

  public Zr9NcsScreenItemSubscriptionBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are three slots: 0 is the root ConstraintLayout, 1 the prompt text and 2 the id-mapped
    // image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private Zr9NcsScreenItemSubscriptionBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only views found by tag have their tags cleared, so promptImage keeps its own.
    this.promptText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is covered by the 0x3 mask, so the next pass rebinds everything.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 goes to setModel, and any other id reports false.
    if (1 == variableId) {
      setModel((com.dalralix.zombiesrunclient.ui.ncs.screens.SubscriptionPromptItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(
      @Nullable com.dalralix.zombiesrunclient.ui.ncs.screens.SubscriptionPromptItemModel Model) {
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
      // Takes a snapshot and resets the flags under the lock, so an update during the pass
      // triggers another one.
      mDirtyFlags = 0;
    }
    java.lang.String modelText = null;
    com.dalralix.zombiesrunclient.ui.ncs.screens.SubscriptionPromptItemModel model = mModel;
    com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSubscriptionBindingImpl.OnClickListenerImpl androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model both the text and the listener stay null, which clears them on the
      // views.
      if (model != null) {
        // read model.text
        modelText = model.getText();
        // read model::onClick
        androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull = (((mModelOnClickListener == null) ? (mModelOnClickListener = new OnClickListenerImpl()) : mModelOnClickListener).setValue(model));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The whole root row is the click target.
      this.mboundView0.setOnClickListener(androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promptText, modelText);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.dalralix.zombiesrunclient.ui.ncs.screens.SubscriptionPromptItemModel value;
    public OnClickListenerImpl setValue(
        com.dalralix.zombiesrunclient.ui.ncs.screens.SubscriptionPromptItemModel value) {
      this.value = value;
      // Returns null for a null model, so a missing model leaves the row without a listener.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the click to the current model.
      value.onClick(arg0);
    }
  }
}
