/*
 * Binds a NewsItemModel to the news row. setModel records a dirty bit and requests a rebind, and
 * executeBindings later copies the model's title, lead, image, content description, background
 * choice and click handler onto the views. The shared mDirtyFlags word, guarded by
 * synchronized(this), is the only link between those calls. A full invalidation (0x2) and a model
 * change (0x1) both trigger the same complete pass. Clicks go through a reused OnClickListenerImpl
 * that forwards them to the model.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

public class Zr9NcsScreenItemNewsBindingImpl extends Zr9NcsScreenItemNewsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are no included layouts and no id-only views, so mapBindings finds all five views
    // through their binding tags.
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final androidx.cardview.widget.CardView mboundView1;
  @Nullable
  private OnClickListenerImpl mModelOnClickListener;

  /**
   * Starts with every bit set, so the row counts as pending until the first executeBindings clears
   * it.
   */
  private long mDirtyFlags = -1L;

  public Zr9NcsScreenItemNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are five slots: 0 is the FrameLayout root, 1 the CardView, 2 the banner, 3 the title
    // and 4 the caption. The private constructor casts them in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private Zr9NcsScreenItemNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the tags that mapBindings used to find each view, which leaves those view tags free.
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
    this.mboundView1.setTag(null);
    this.rowBanner.setTag(null);
    this.rowCaption.setTag(null);
    this.rowTitle.setTag(null);
    // Links the root to this binding so a later bind call on the same view can find it.
    setRootTag(root);
    // Marks everything dirty and schedules the first bind. The views are filled even if setModel
    // is never called, with null texts and the default background.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the flags rather than ORing them. 0x2 falls inside the 0x3 mask checked in
      // executeBindings, so a full rebind follows.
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

  /**
   * Only variable id 1 is accepted, and it goes to setModel. A value of the wrong type makes the
   * cast throw ClassCastException. Any other id returns false without touching the binding.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setModel((com.dalralix.zombiesrunclient.ui.ncs.screens.NewsItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.ncs.screens.NewsItemModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of property 1 before the rebind is scheduled. The views do not change
    // until executeBindings runs.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so a field change never
    // marks the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Takes a snapshot and clears the flags under one lock. A setModel that lands during this
      // pass sets a fresh bit and gets its own later pass instead of being lost.
      mDirtyFlags = 0;
    }
    java.lang.String modelContentDescription = null;
    boolean modelUseAlternateBackgroundColor = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxModelUseAlternateBackgroundColor = false;
    com.dalralix.gumyocho.content.models.NcsAssetSized modelImage = null;
    java.lang.String modelTitle = null;
    java.lang.String modelLead = null;
    com.dalralix.zombiesrunclient.ui.ncs.screens.NewsItemModel model = mModel;
    int modelUseAlternateBackgroundColorAndroidxDatabindingViewDataBindingSafeUnboxBindingsCommonLibraryAndroidColorZr7ListItemBackgroundAndroidColorAlternate_window_background = 0;
    com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNewsBindingImpl.OnClickListenerImpl androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull = null;
    java.lang.String javaLangStringFormatModelImageAndroidContentResourcesGetStringHomeNewsDescriptionFormat = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model every value keeps its default: null texts and image, no click listener,
      // and the non-alternate background.
      if (model != null) {
        // read model.useAlternateBackgroundColor
        modelUseAlternateBackgroundColor = model.getUseAlternateBackgroundColor();
        // read model.image
        modelImage = model.getImage();
        // read model.title
        modelTitle = model.getTitle();
        // read model.lead
        modelLead = model.getLead();
        // read model::onClick
        androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull = (((mModelOnClickListener == null) ? (mModelOnClickListener = new OnClickListenerImpl()) : mModelOnClickListener).setValue(model));
        // read model.contentDescription
        modelContentDescription = model.getContentDescription();
      }
      // read model.useAlternateBackgroundColor
      androidxDatabindingViewDataBindingSafeUnboxModelUseAlternateBackgroundColor = modelUseAlternateBackgroundColor;
      if((dirtyFlags & 0x3L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxModelUseAlternateBackgroundColor) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


      // read String.format(@string/home_news_description_format, model.contentDescription)
      javaLangStringFormatModelImageAndroidContentResourcesGetStringHomeNewsDescriptionFormat = java.lang.String.format(mboundView0.getResources().getString(com.dalralix.zombiesrunclient.R.string.home_news_description_format), modelContentDescription);
      // read useAlternateBackgroundColor ? @color/alternate_window_background : @color/zr7_list_item_background
      modelUseAlternateBackgroundColorAndroidxDatabindingViewDataBindingSafeUnboxBindingsCommonLibraryAndroidColorZr7ListItemBackgroundAndroidColorAlternate_window_background = ((androidxDatabindingViewDataBindingSafeUnboxModelUseAlternateBackgroundColor) ? (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, R.color.alternate_window_background)) : (androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, R.color.zr7_list_item_background)));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Wraps the chosen color as a drawable and sets it as the FrameLayout's background.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(modelUseAlternateBackgroundColorAndroidxDatabindingViewDataBindingSafeUnboxBindingsCommonLibraryAndroidColorZr7ListItemBackgroundAndroidColorAlternate_window_background));
      // The click listener goes on the inner CardView, not the root. Passing null removes any
      // earlier listener.
      this.mboundView1.setOnClickListener(androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull);
      com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters.bindNcsAsset(this.rowBanner, modelImage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowCaption, modelLead);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowTitle, modelTitle);
      // The description is applied only when getBuildSdkInt() reports 4 or higher.
      if (getBuildSdkInt() >= 4) {
          this.mboundView0.setContentDescription(javaLangStringFormatModelImageAndroidContentResourcesGetStringHomeNewsDescriptionFormat);
      }
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * This is the model that receives each click. The same listener instance is reused, so each
     * rebind replaces it.
     */
    private com.dalralix.zombiesrunclient.ui.ncs.screens.NewsItemModel value;
    public OnClickListenerImpl setValue(com.dalralix.zombiesrunclient.ui.ncs.screens.NewsItemModel value) {
      this.value = value;
      // Returns null for a null model, so the view ends up with no listener rather than one that
      // would dereference null.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Passes the clicked view straight to the model's onClick.
      value.onClick(arg0);
    }
  }
}
