/*
 * Binds a BrandItemModel to the brand item: the root ConstraintLayout gets a background colour and
 * a click handler, and the ImageView shows the model's hero banner. setModel sets bit 0x1 in
 * mDirtyFlags and invalidateAll sets it to 0x2; both schedule a rebind through requestRebind.
 * executeBindings then takes and clears the flags under the object lock, reads the model once and
 * writes all three values to the views together. A null model still gets a pass: the default
 * window colour, no click listener and a null banner.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.dalralix.gumyocho.content.models.NcsAssetSized;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters;
import com.dalralix.zombiesrunclient.ui.ncs.screens.BrandItemModel;

public class Zr9NcsScreenItemBrandBindingImpl extends Zr9NcsScreenItemBrandBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views that have only an id, so mapBindings finds
        // both views through their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    // variables
    private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;

    public Zr9NcsScreenItemBrandBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root layout and index 1 is the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private Zr9NcsScreenItemBrandBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the marker tag used to find the view during mapping, which leaves the view's tag
        // free for other uses.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding on the root view so later lookups on that view return it.
        setRootTag(root);
        // Marks everything stale so the first pass fills the views even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a pending 0x1 is absorbed into a full refresh, which
                // covers it anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due. The flags are read under the same lock that
            // executeBindings uses to clear them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the model. Any other id returns false so the caller knows the variable
        // was not accepted. An argument of the wrong type fails the cast with ClassCastException.
        if (1 == variableId) {
            setModel((BrandItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable BrandItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable maps to the model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no observable fields are watched
        // and there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are copied and cleared under the lock, a setModel that arrives
            // during this pass sets new bits and is handled by the next pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        BrandItemModel model = mModel;
        boolean modelUseAlternateBackgroundColor = false;
        NcsAssetSized modelHeroBanner = null;
        OnClickListenerImpl modelOnClickAndroidViewViewOnClickListener = null;
        int colorValueOfModelUseAlternateBackgroundColorAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground = 0;

        // The 0x3 mask covers both the model bit and the invalidate bit. For example, after
        // setModel the flags are 0x1, and 0x1 & 0x3 = 1, so the model is read again.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.useAlternateBackgroundColor
                    modelUseAlternateBackgroundColor = model.getUseAlternateBackgroundColor();
                    // read model.heroBanner
                    modelHeroBanner = model.getHeroBanner();

                    // This line runs only with a non-null model, so setValue returns the shared
                    // listener, which now forwards clicks to this model.
                    modelOnClickAndroidViewViewOnClickListener = ((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model);
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelUseAlternateBackgroundColor) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read model.useAlternateBackgroundColor ? @color/alternate_window_background : @color/window_background
                colorValueOfModelUseAlternateBackgroundColorAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground = ((modelUseAlternateBackgroundColor) ? (getColorFromResource(mboundView0, R.color.alternate_window_background)) : (getColorFromResource(mboundView0, R.color.window_background)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The colour int is turned into a drawable. With a null model the flag stays false, so
            // window_background is used.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(colorValueOfModelUseAlternateBackgroundColorAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground));
            // With a null model this passes null, which removes any earlier click handler from the
            // row.
            this.mboundView0.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
            ImageViewBindingAdapters.bindNcsAsset(this.mboundView1, modelHeroBanner);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private BrandItemModel value;
        public OnClickListenerImpl setValue(BrandItemModel value) {
            this.value = value;
            // Returning null instead of this lets the binding clear the view's listener when there
            // is no model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // A view only holds this listener after setValue got a non-null model, so value is not
            // null here.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
