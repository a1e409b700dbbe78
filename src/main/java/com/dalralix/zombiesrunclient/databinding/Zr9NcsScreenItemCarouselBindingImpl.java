/*
 * Binds an NcsScreenCarouselItemModel to the carousel header: the title text, the "view all" text,
 * one visibility shared by that label and the chevron, and the root's background colour and
 * content description. setModel and invalidateAll set bits in mDirtyFlags and schedule a rebind.
 * executeBindings then claims the flags, calls each model getter once and writes every view in a
 * single block. The RecyclerView is only located, never bound, and this layout attaches no click
 * listener.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenCarouselItemModel;

public class Zr9NcsScreenItemCarouselBindingImpl extends Zr9NcsScreenItemCarouselBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler has an id but no binding expression, so it cannot be found by binding tag.
        // This maps its id to slot 4 of the bindings array.
        sViewsWithIds.put(R.id.carousel_recycler, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public Zr9NcsScreenItemCarouselBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the title, 2 the view-all label, 3 the chevron and 4 the
        // recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private Zr9NcsScreenItemCarouselBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Only views that carry expressions have their tag cleared; the recycler, found by id, is
        // left as it is.
        this.chevron.setTag(null);
        this.listHeaderTitle.setTag(null);
        this.listHeaderViewAll.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings fill every view, even when no model has been given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means "everything" and is what makes the 0x3 test pass before any model
                // exists.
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
        // Only id 1, the model, is accepted; other ids return false, and a wrong type fails the
        // cast.
        if (1 == variableId) {
            setModel((NcsScreenCarouselItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable NcsScreenCarouselItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The rebind is scheduled, not run at once, so several setModel calls before it runs
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing ever reports a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps changes made during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        String modelContentDescription = null;
        boolean modelUseAlternateBackgroundColor = false;
        int colorValueOfAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground = 0;
        String modelViewAllText = null;
        int modelViewAllVisibility = 0;
        NcsScreenCarouselItemModel model = mModel;
        String modelTitle = null;

        // With a null model every local keeps its default: null texts, visibility 0 and the plain
        // window_background colour.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.useAlternateBackgroundColor
                    modelUseAlternateBackgroundColor = model.getUseAlternateBackgroundColor();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.viewAllVisibility
                    modelViewAllVisibility = model.getViewAllVisibility();
                    // read model.contentDescription
                    modelContentDescription = model.getContentDescription();
                    // read model.viewAllText
                    modelViewAllText = model.getViewAllText();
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
                colorValueOfAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground = ((modelUseAlternateBackgroundColor) ? (getColorFromResource(mboundView0, R.color.alternate_window_background)) : (getColorFromResource(mboundView0, R.color.window_background)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The chevron and the view-all label share getViewAllVisibility, so they always show
            // or hide together. A null model leaves 0, which is View.VISIBLE.
            this.chevron.setVisibility(modelViewAllVisibility);
            TextViewBindingAdapter.setText(this.listHeaderTitle, modelTitle);
            TextViewBindingAdapter.setText(this.listHeaderViewAll, modelViewAllText);
            this.listHeaderViewAll.setVisibility(modelViewAllVisibility);
            // The colour is resolved against the root view's resources before it is wrapped as a
            // drawable.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(colorValueOfAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground));
        // Content description is available on views from SDK 4 on; the guard only skips the call
        // on older builds.
        if (getBuildSdkInt() >= 4) {
            this.mboundView0.setContentDescription(modelContentDescription);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
