/*
 * Shows a CarouselItemModel on a carousel card: title and subtitle text, subtitle visibility, and
 * a click handler on the MaterialCardView. No fields are observed, since onFieldChange returns
 * false. Views refresh only after setModel sets 0x1 or invalidateAll sets 0x2, followed by
 * executeBindings.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.carousel.CarouselItemModel;

public class Zr9CarouselItemBindingImpl extends Zr9CarouselItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // These views have ids but no bound values, so mapBindings places them by id in slots 4 to 6:
    // image, barrier and spacer.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_imageview, 4);
    sViewsWithIds.put(R.id.title_barrier, 5);
    sViewsWithIds.put(R.id.itemSpacer, 6);
  }
  // views
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView1;
  // variables
  @Nullable
  private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;

  public Zr9CarouselItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 slots: 0 is the frame root, 1 the card, 2 the title, 3 the subtitle, and 4 to 6 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private Zr9CarouselItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[0]
        , (android.view.View) bindings[6]
        , (androidx.constraintlayout.widget.Barrier) bindings[5]
        );
    this.cardSubtitleview.setTag(null);
    this.cardTitleview.setTag(null);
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
      setModel((com.dalralix.zombiesrunclient.ui.carousel.CarouselItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable CarouselItemModel Model) {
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
    String modelSubtitle = null;
    OnClickListenerImpl modelOnClickAndroidViewViewOnClickListener = null;
    int modelSubTitleVisibility = 0;
    com.dalralix.zombiesrunclient.ui.carousel.CarouselItemModel model = mModel;
    String modelTitle = null;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Both bits share one mask, so any change rewrites every bound view. With a null model the
    // text becomes null, visibility becomes 0 (View.VISIBLE) and the click listener becomes null.
    if ((dirtyFlags & 0x3L) != 0) {

      // One OnClickListenerImpl is created on first use and reused; setValue points it at the
      // current model.
      if (model != null) {
        // read model.title
        modelTitle = model.getTitle();
        // read model.subtitle
        modelSubtitle = model.getSubtitle();
        // read model::onClick
        modelOnClickAndroidViewViewOnClickListener = (((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model));
        // read model.subTitleVisibility
        modelSubTitleVisibility = model.getSubTitleVisibility();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardSubtitleview, modelSubtitle);
      this.cardSubtitleview.setVisibility(modelSubTitleVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardTitleview, modelTitle);
      this.mboundView1.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private CarouselItemModel value;
    public OnClickListenerImpl setValue(CarouselItemModel value) {
      this.value = value;
      // Returns null for a null model, so the card gets no listener rather than one whose onClick
      // would dereference null.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Calls the model stored by the latest setValue, so later binds retarget this same instance.
      value.onClick(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
