/*
 * Links a CarouselMoreItemModel to a card whose only bound behaviour is one click handler, set on
 * both the title text and the MaterialCardView. No fields are observed. Changes reach the views
 * only after setModel sets bit 0x1 or invalidateAll sets bit 0x2, and executeBindings then runs.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.carousel.CarouselMoreItemModel;

public class Zr9CarouselMoreItemBindingImpl extends Zr9CarouselMoreItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The icon background view has an id but nothing bound to it, so it is placed in slot 3 by id.
    sViewsWithIds.put(R.id.card_iconback_view, 3);
  }
  // views
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView1;
  // variables
  @Nullable
  private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;

  public Zr9CarouselMoreItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 slots: 0 is the frame root, 1 the card, 2 the title and 3 the icon background.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private Zr9CarouselMoreItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[0]
        );
    this.cardViewAllTitle.setTag(null);
    this.frameLayout.setTag(null);
    this.mboundView1 = (com.google.android.material.card.MaterialCardView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (1 == variableId) {
      setModel((com.dalralix.zombiesrunclient.ui.carousel.CarouselMoreItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable CarouselMoreItemModel Model) {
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
    OnClickListenerImpl modelOnClickAndroidViewViewOnClickListener = null;
    com.dalralix.zombiesrunclient.ui.carousel.CarouselMoreItemModel model = mModel;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // With a null model the listener stays null, which clears click handling on both views.
    if ((dirtyFlags & 0x3L) != 0) {

      // One OnClickListenerImpl is created on first use and then retargeted through setValue.
      if (model != null) {
        // read model::onClick
        modelOnClickAndroidViewViewOnClickListener = (((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.cardViewAllTitle.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
      // The title and the card get the same listener, so tapping either one runs model.onClick.
      this.mboundView1.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private CarouselMoreItemModel value;
    public OnClickListenerImpl setValue(CarouselMoreItemModel value) {
      this.value = value;
      // A null result for a null model removes the listener instead of installing one whose
      // onClick would fail.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      value.onClick(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
