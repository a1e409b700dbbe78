/*
 * Copies a NextMissionItemModel onto the next-mission card. setModel and invalidateAll set bits in
 * the lock-guarded mDirtyFlags and request a rebind. executeBindings then reads the teaser, title,
 * footer resource, banner file handle, description and click handler and applies them all in one
 * pass. Any bit set within 0x3 rebinds every view. A reused OnClickListenerImpl forwards banner
 * clicks to the model.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

public class Zr9NcsScreenItemNextMissionBindingImpl extends Zr9NcsScreenItemNextMissionBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The inner ConstraintLayout has an id but no binding tag, so it is placed in slot 5 by its
    // id.
    sViewsWithIds.put(R.id.next_mission_layout, 5);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;
  @Nullable
  private OnClickListenerImpl mModelOnClickListener;

  private long mDirtyFlags = -1L;

  public Zr9NcsScreenItemNextMissionBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are six slots: 0 is the root CardView, 1 the banner, 2 the title, 3 the teaser, 4 the
    // footer and 5 the id-mapped layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private Zr9NcsScreenItemNextMissionBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        );
    // Tags are cleared only on views found by tag. nextMissionLayout was located by id and keeps
    // its tag.
    this.footerText.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.missionBanner.setTag(null);
    this.missionTeaser.setTag(null);
    this.missionTitle.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so the card is filled even before a model arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites any pending bits with 0x2, which the 0x3 mask treats as a full rebind.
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
    // Variable id 1 is the model. Any other id returns false, and a value of the wrong type fails
    // the cast.
    if (1 == variableId) {
      setModel((com.dalralix.zombiesrunclient.ui.ncs.screens.NextMissionItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(
      @Nullable com.dalralix.zombiesrunclient.ui.ncs.screens.NextMissionItemModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is tracked, so field changes are ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing under one lock keeps a concurrent setModel from being lost; it simply
      // schedules another pass.
      mDirtyFlags = 0;
    }
    java.lang.String modelTeaser = null;
    java.lang.String modelContentDescription = null;
    java.lang.String modelTitle = null;
    int modelFooterTextResource = 0;
    com.dalralix.zombiesrunclient.ui.ncs.screens.NextMissionItemModel model = mModel;
    com.dalralix.coreutils.files.FileHandle modelBanner = null;
    java.lang.String javaLangStringFormatModelContentDescriptionAndroidContentResourcesGetStringHomeNextMissionDescriptionFormat = null;
    com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNextMissionBindingImpl.OnClickListenerImpl androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model the texts, banner and listener stay null and the footer resource stays
      // 0.
      if (model != null) {
        // read model.teaser
        modelTeaser = model.getTeaser();
        // read model.contentDescription
        modelContentDescription = model.getContentDescription();
        // read model.title
        modelTitle = model.getTitle();
        // read model.footerTextResource
        modelFooterTextResource = model.getFooterTextResource();
        // read model.banner
        modelBanner = model.getBanner();
        // read model::onClick
        androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull = (((mModelOnClickListener == null) ? (mModelOnClickListener = new OnClickListenerImpl()) : mModelOnClickListener).setValue(model));
      }


      // read String.format(@string/home_next_mission_description_format, model.contentDescription)
      javaLangStringFormatModelContentDescriptionAndroidContentResourcesGetStringHomeNextMissionDescriptionFormat = java.lang.String.format(mboundView0.getResources().getString(com.dalralix.zombiesrunclient.R.string.home_next_mission_description_format), modelContentDescription);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // This setText overload takes a string resource id rather than text.
      this.footerText.setText(modelFooterTextResource);
      // Clicks are taken on the banner image only. A null listener clears any previous one.
      this.missionBanner.setOnClickListener(androidComponentsModelOnClickAndroidViewViewJavaLangVoidModelOnClickListenerAndroidViewViewJavaLangObjectNull);
      // Loads the banner file handle into the image through the tinted adapter, passing a null
      // handle on unchanged.
      com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdaptersKt.bindTintedFileHandle(this.missionBanner, modelBanner);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionTeaser, modelTeaser);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.missionTitle, modelTitle);
      // The description reaches the card only when getBuildSdkInt() is 4 or more.
      if (getBuildSdkInt() >= 4) {
          this.mboundView0.setContentDescription(javaLangStringFormatModelContentDescriptionAndroidContentResourcesGetStringHomeNextMissionDescriptionFormat);
      }
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * This listener is reused across passes, and setValue swaps in the current model.
     */
    private com.dalralix.zombiesrunclient.ui.ncs.screens.NextMissionItemModel value;
    public OnClickListenerImpl setValue(
        com.dalralix.zombiesrunclient.ui.ncs.screens.NextMissionItemModel value) {
      this.value = value;
      // A null model yields a null listener instead of one that would fail on click.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      value.onClick(arg0);
    }
  }
}
