/*
 * Maps the published row's root and text view and tracks one dirty bit, but binds no variable.
 * invalidateAll sets the bit and requests a rebind, and executeBindings only clears it, so nothing
 * here writes a view.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The published row of a collection's detail list binds no variable: CollectionPublishedItemViewHolder sets its text.
 * Views: 0 the root, 1 the text.
 */
public class Zr9CollectionDetailPublishedItemBindingImpl extends Zr9CollectionDetailPublishedItemBinding {

    /**
     * Only bit 0x1 is used, for a full invalidation. The all-ones start still reads as pending
     * until the first rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public Zr9CollectionDetailPublishedItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the text view, with no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private Zr9CollectionDetailPublishedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.publishedText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so setting any variable on this binding has no effect.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bit makes hasPendingBindings return false after each rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
