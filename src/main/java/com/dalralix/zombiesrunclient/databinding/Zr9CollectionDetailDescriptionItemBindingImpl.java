/*
 * Pushes a CollectionEntryDescriptionViewModel's description into the row's TextView. setModel
 * stores the model, sets a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits under the lock, and sets the text only when the model bit or the full-invalidation bit
 * is set. The constructor maps both views, clears their tags and invalidates, so the first rebind
 * writes the text.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionEntryDescriptionViewModel;

/**
 * Binds a CollectionEntryDescriptionViewModel's description to its text. Views: 0 the root, 1 the text.
 */
public class Zr9CollectionDetailDescriptionItemBindingImpl extends Zr9CollectionDetailDescriptionItemBinding {

    @NonNull
    private final View rootView;
    /**
     * Starts as all ones so the binding reads as pending before invalidateAll runs. Bit 0x1 marks
     * a new model and 0x2 marks a full invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public Zr9CollectionDetailDescriptionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a two-slot array: slot 0 is the root and slot 1 is the text view.
        // There are no included layouts and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private Zr9CollectionDetailDescriptionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 1 is the model. Any other id returns false, so the caller knows nothing was
        // applied.
        if (1 == variableId) {
            setModel((CollectionEntryDescriptionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable CollectionEntryDescriptionViewModel Model) {
        this.mModel = Model;
        // Changed under the lock because executeBindings reads and resets the flags under the same
        // lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id setVariable maps to the model, before
        // the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The 0x3 mask covers both bits. For example, setModel on a fresh binding before its first
        // rebind leaves 0x2|0x1 = 0x3; that value is cleared here and the text is bound once.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model sets null text, which empties the view.
            this.descriptionText.setText(mModel == null ? null : mModel.getDescription());
        }
    }
}
