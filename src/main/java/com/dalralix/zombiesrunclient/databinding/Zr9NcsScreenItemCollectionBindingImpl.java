/*
 * Binds an NcsScreenCollectionItemModel to the collection header. It sets the title and subtitle
 * texts, a separate visibility for the subtitle, and one visibility shared by the "view all" label
 * and the chevron. It also sets the root's background colour and content description, and a click
 * handler on the "view all" label. Unlike the brand item, the click goes to that label and not to
 * the whole row. setModel sets bit 0x1 and invalidateAll sets 0x2, and both schedule a rebind.
 * executeBindings claims the bits under the lock, reads the model once and writes every view in
 * one block.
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
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenCollectionItemModel;

public class Zr9NcsScreenItemCollectionBindingImpl extends Zr9NcsScreenItemCollectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler has no expression, so it is found by id and placed in slot 5.
        sViewsWithIds.put(R.id.carousel_recycler, 5);
    }
    // variables
    private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;

    public Zr9NcsScreenItemCollectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 the title, 2 the subtitle, 3 the view-all label, 4 the
        // chevron and 5 the recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private Zr9NcsScreenItemCollectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is passed up as constraintLayout, so this class keeps no separate root field.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[5]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.chevron.setTag(null);
        // Clears the binding markers on the views that carry expressions; the recycler keeps its
        // own tag.
        this.constraintLayout.setTag(null);
        this.listHeaderSubtitle.setTag(null);
        this.listHeaderTitle.setTag(null);
        this.listHeaderViewAll.setTag(null);
        // Associates this binding with the root so later lookups on that view find it.
        setRootTag(root);
        // Queues a first full pass so the views are filled even before a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because a full refresh already covers a pending
                // model change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports a pending pass while any bit remains set, under the same lock
            // executeBindings uses.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the model. Other ids return false, and an object of the wrong type fails the
        // cast.
        if (1 == variableId) {
            setModel((NcsScreenCollectionItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable NcsScreenCollectionItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Signals property id 1, the id that setVariable uses for the model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Claiming the flags under the lock means a setModel arriving mid-pass is picked up by
            // the next pass.
            mDirtyFlags = 0;
        }
        boolean modelUseAlternateBackgroundColor = false;
        String modelTitle = null;
        NcsScreenCollectionItemModel model = mModel;
        int modelSubTitleVisiblity = 0;
        String modelSubTitle = null;
        int modelViewAllVisibility = 0;
        String modelContentDescription = null;
        int colorValueOfAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground = 0;
        OnClickListenerImpl modelOnClickAndroidViewViewOnClickListener = null;

        // After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so even a null model gets a
        // full pass with default values.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.useAlternateBackgroundColor
                    modelUseAlternateBackgroundColor = model.getUseAlternateBackgroundColor();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.subTitle
                    modelSubTitle = model.getSubTitle();

                    // Reached only with a non-null model, so the shared listener is returned and
                    // now forwards to this model.
                    modelOnClickAndroidViewViewOnClickListener = ((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model);

                    // read model.subTitleVisiblity
                    modelSubTitleVisiblity = model.getSubTitleVisiblity();
                    // read model.viewAllVisibility
                    modelViewAllVisibility = model.getViewAllVisibility();
                    // read model.contentDescription
                    modelContentDescription = model.getContentDescription();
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
                colorValueOfAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground = ((modelUseAlternateBackgroundColor) ? (getColorFromResource(constraintLayout, R.color.alternate_window_background)) : (getColorFromResource(constraintLayout, R.color.window_background)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The chevron shares the view-all visibility, so the two always appear together.
            this.chevron.setVisibility(modelViewAllVisibility);
            ViewBindingAdapter.setBackground(this.constraintLayout, Converters.convertColorToDrawable(colorValueOfAndroidColorAlternateWindowBackgroundAndroidColorWindowBackground));
            TextViewBindingAdapter.setText(this.listHeaderSubtitle, modelSubTitle);
            // The subtitle's visibility is set separately from its text. A null model leaves 0,
            // which is View.VISIBLE.
            this.listHeaderSubtitle.setVisibility(modelSubTitleVisiblity);
            TextViewBindingAdapter.setText(this.listHeaderTitle, modelTitle);
            // With a null model this is null, which removes the label's previous click handler.
            this.listHeaderViewAll.setOnClickListener(modelOnClickAndroidViewViewOnClickListener);
            this.listHeaderViewAll.setVisibility(modelViewAllVisibility);
        // Content description is available on views from SDK 4 on; the guard only skips the call
        // on older builds.
        if (getBuildSdkInt() >= 4) {
            this.constraintLayout.setContentDescription(modelContentDescription);
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private NcsScreenCollectionItemModel value;
        public OnClickListenerImpl setValue(NcsScreenCollectionItemModel value) {
            this.value = value;
            // Returns null for a null model so the binding can clear the label's listener instead
            // of attaching one with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // The listener is attached only after setValue got a non-null model, so value is set
            // here.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
