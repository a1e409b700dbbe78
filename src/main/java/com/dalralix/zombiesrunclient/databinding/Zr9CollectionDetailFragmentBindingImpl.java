/*
 * Connects a collection-detail view model to a coordinator layout that holds a banner image, a
 * toolbar and a recycler view. The constructor captures four views from the inflated tree and
 * calls invalidateAll, which schedules the first full rebind. setModel and the two LiveData change
 * callbacks set bits in mDirtyFlags while holding the object's lock. executeBindings takes those
 * bits and clears them, then re-reads only the parts of the model the bits cover. It re-registers
 * observers on the title and banner LiveData and writes the values into the banner, the recycler
 * view and the toolbar.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class Zr9CollectionDetailFragmentBindingImpl extends Zr9CollectionDetailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public Zr9CollectionDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a four-slot array (indexes 0 to 3) with the tagged
        // views; with both lookup tables null, no included layouts or id-only views are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private Zr9CollectionDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots: slot 0 for the title LiveData and slot 1 for
        // the banner LiveData, matching onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // The tags used to find the bound views are cleared once the views are captured.
        this.collectionBanner.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned rather than ORed; every mask tested in executeBindings
                // (0xf, 0xc, 0xd, 0xe) contains 0x8, so the next pass refreshes the banner, the
                // adapter and the title.
                mDirtyFlags = 0x8L;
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
        // Variable id 1 is the only one handled; any other id returns false so the caller learns
        // the variable does not belong to this layout.
        if (1 == variableId) {
            setModel((com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionDetailViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x4 lies inside masks 0xc, 0xd and 0xe, so a new model refreshes all three targets.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId names the slot whose LiveData emitted; a true result marks the binding for
        // another pass.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelBanner((androidx.lifecycle.LiveData<com.dalralix.gumyocho.content.models.NcsAssetSized>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelTitle(androidx.lifecycle.LiveData<java.lang.String> ModelTitle, int fieldId) {
        // Only fieldId 0 (the LiveData value as a whole) marks the title dirty; other field ids
        // are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelBanner(androidx.lifecycle.LiveData<com.dalralix.gumyocho.content.models.NcsAssetSized> ModelBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionDetailAdapter modelAdapter = null;
        com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionDetailViewModel Model = mModel;
        com.dalralix.gumyocho.content.models.NcsAssetSized modelBannerGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> modelTitle = null;
        java.lang.String modelTitleGetValue = null;
        androidx.lifecycle.LiveData<com.dalralix.gumyocho.content.models.NcsAssetSized> modelBannerGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xc means the model or a full invalidate; a title or banner emission alone does
                // not re-read the adapter.
                if ((dirtyFlags & 0xcL) != 0) {
                        if (Model != null) {
                            // read Model.adapter
                            modelAdapter = Model.getAdapter();
                        }
                }
                // 0xd covers a title emission, a new model or a full invalidate. For example,
                // dirtyFlags 0x1 passes here (0x1 & 0xd = 0x1) but fails 0xe and 0xc, so only the
                // toolbar title is rewritten.
                if ((dirtyFlags & 0xdL) != 0) {


                        if (Model != null) {
                            // read Model.title
                            modelTitle = Model.getTitle();
                        }
                        // Registration runs even when modelTitle is null, so a null model or a
                        // model without a title drops the observer on the previous LiveData.
                        updateLiveDataRegistration(0, modelTitle);


                        if (modelTitle != null) {
                            // read Model.title.getValue()
                            modelTitleGetValue = modelTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {



                        if (Model != null) {
                            // read Model.banner
                            modelBannerGet = Model.getBanner();
                        }
                        // Slot 1 is re-registered the same way for the banner LiveData, including
                        // when it is null.
                        updateLiveDataRegistration(1, modelBannerGet);


                        if (modelBannerGet != null) {
                            // read Model.banner.getValue()
                            modelBannerGetValue = modelBannerGet.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // When the model, the banner LiveData or its value is null, null is passed to
            // bindNcsAsset.
            com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters.bindNcsAsset(this.collectionBanner, modelBannerGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null model sets a null adapter on the recycler view.
            this.recyclerView.setAdapter(modelAdapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The title stays null when the model, the LiveData or its value is null, and null is
            // set on the toolbar.
            this.toolbar.setTitle(modelTitleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.title.getValue()
        flag 1 (0x2L): model.banner.getValue()
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
