/*
 * Concrete binding for the syncing list item: it maps the inflated views into fields, tracks
 * pending changes in a dirty bitmask, and in executeBindings pushes the model's message into
 * placeholderText. setModel and invalidateAll only set a flag and request a rebind; the data
 * binding runtime later calls executeBindings, which snapshots and clears the flags under this
 * object's lock before touching any view.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

public class Zr9NcsScreenItemSyncingBindingImpl extends Zr9NcsScreenItemSyncingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array built by mapBindings; placeholderText has no entry
        // here and reaches slot 1 through its binding tag, while the root FrameLayout takes slot
        // 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spacer, 2);
        sViewsWithIds.put(R.id.loading_indicator, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public Zr9NcsScreenItemSyncingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private Zr9NcsScreenItemSyncingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.placeholderText.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, replacing the all-ones initial value, so the first
        // executeBindings writes the text even if no model is ever set; the text is then null.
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
            setModel((com.dalralix.zombiesrunclient.ui.ncs.screens.SyncingItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.ncs.screens.SyncingItemModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Flag 0x1 records a model change; executeBindings tests it with mask 0x3 together
            // with the invalidate-all flag 0x2.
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
            mDirtyFlags = 0;
        }
        java.lang.String modelMessage = null;
        com.dalralix.zombiesrunclient.ui.ncs.screens.SyncingItemModel model = mModel;

        // Example: after setModel(m) the flags are 0x1, and 0x1 & 0x3 is non-zero, so
        // m.getMessage() is read and set as the text; with a null model the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.message
                    modelMessage = model.getMessage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.placeholderText, modelMessage);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
