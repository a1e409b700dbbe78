/*
 * Fills a single recycler view with the adapter read from an NcsScreenViewModel. setModel and
 * invalidateAll set dirty bits under the object's lock and request a rebind. executeBindings then
 * takes the bits and installs the model's adapter, or null when there is no model. No LiveData or
 * observable fields are tracked, so only a new model or a full invalidate changes the view.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class Zr9NcsScreenFragmentBindingImpl extends Zr9NcsScreenFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public Zr9NcsScreenFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped, and bindings[0] is the root view itself, which is the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private Zr9NcsScreenFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed-field slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; both branches in executeBindings test 0x3, so
                // either bit alone is enough for a refresh.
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
        // Only variable id 1 (the model) is accepted; any other id reports false.
        if (1 == variableId) {
            setModel((com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 marks the model as changed.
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
            // The copy and clear happen under the lock so bits set during the pass lead to another
            // pass.
            mDirtyFlags = 0;
        }
        com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenViewModel Model = mModel;
        androidx.recyclerview.widget.ConcatAdapter modelAdapter = null;

        // Both this check and the next use 0x3, so whenever the adapter is read it is also
        // applied.
        if ((dirtyFlags & 0x3L) != 0) {
                if (Model != null) {
                    // read Model.adapter
                    modelAdapter = Model.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model yields a null adapter, which detaches any adapter set earlier.
            this.recyclerView.setAdapter(modelAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
