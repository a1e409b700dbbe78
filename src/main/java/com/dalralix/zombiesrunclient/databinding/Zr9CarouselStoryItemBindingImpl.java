/*
 * Binds a carousel story card to its CarouselStoryItemModel. setModel, or setVariable with id 1,
 * stores the model, marks it dirty and asks for a rebind; executeBindings later writes the title
 * and the card's click listener. Dirty flags are read and cleared under the lock, so a model set
 * during a pass is bound on the next one. The constructor finds the six views in the root, clears
 * the tags of the views used in expressions and starts with a full invalidate, so the first pass
 * binds everything.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.carousel.CarouselStoryItemModel;

/**
 * Binding of R.layout.zr9_carousel_story_item: the model's title and click listener (the holder
 * writes the mission count and image itself). Dirty bits: 0x1 model replaced, 0x2 full invalidate.
 */
public class Zr9CarouselStoryItemBindingImpl extends Zr9CarouselStoryItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views with ids but no expressions take slots 3 to 5, after the tagged views 0 to 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_imageview, 3);
    sViewsWithIds.put(R.id.card_subtitleview, 4);
    sViewsWithIds.put(R.id.title_layout, 5);
  }
  // views
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView1;
  // variables
  @Nullable
  private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;

  public Zr9CarouselStoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the number of view slots, 0 to 5, that mapBindings fills from the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private Zr9CarouselStoryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 means no observable fields are tracked, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[5]
        );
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
        // Overwrites the flags rather than ORing them; 0x2 alone is enough because executeBindings
        // tests both bits.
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
    // Any other variable id does not belong to this layout and is reported as not set.
    if (1 == variableId) {
      setModel((CarouselStoryItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable CarouselStoryItemModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // ORed in so that a pending full invalidate is kept.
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
    CarouselStoryItemModel model = mModel;
    String modelTitle = null;

    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // 0x3 covers both the model bit and the full-invalidate bit, so either one rewrites both the
    // title and the listener.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null model leaves both values null, which clears the title text and removes the card's
      // click listener.
      if (model != null) {
        // read model.title
        modelTitle = model.getTitle();
        // read model::onClick
        modelOnClickAndroidViewViewOnClickListener = (((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model));
      }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardTitleview, modelTitle);
      this.mboundView1.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private CarouselStoryItemModel value;
    public OnClickListenerImpl setValue(CarouselStoryItemModel value) {
      this.value = value;
      // Returns null for a null model, so the view gets no listener rather than one holding a null
      // model.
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
