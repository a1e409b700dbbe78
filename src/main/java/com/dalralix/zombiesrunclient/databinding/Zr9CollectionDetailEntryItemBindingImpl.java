/*
 * Fills an entry row from a CollectionEntryItemViewModel: the thumbnail through
 * ImageViewBindingAdapters.bindNcsAsset, the title, subtitle and commentary text, the visibilities
 * of the subtitle, commentary and link icon, and the root's click listener. setModel stores the
 * model, marks it dirty and schedules a rebind. executeBindings snapshots and clears the dirty
 * bits under the lock, and rewrites every view when either bit is set. With no model, each text is
 * null, the three optional views are GONE and the click listener is removed.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters;
import com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionEntryItemViewModel;

/**
 * Binds a CollectionEntryItemViewModel to its row: thumbnail, title, subtitle and commentary (each hidden as the
 * model says), the external-link icon, and a click that opens the entry. Views: 0 the root, 1 the icon, 2 the title,
 * 3 the subtitle, 4 the commentary, 5 the link icon.
 */
public class Zr9CollectionDetailEntryItemBindingImpl extends Zr9CollectionDetailEntryItemBinding {

    @NonNull
    private final View rootView;
    // the model is the only bound variable: one dirty flag for it, one for a full invalidation
    private long mDirtyFlags = 0xffffffffffffffffL;

    public Zr9CollectionDetailEntryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five row views, with no included layouts and no id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private Zr9CollectionDetailEntryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.rootView = (View) bindings[0];
        // Drops the tags the layout used to locate each view, once the views are mapped into
        // fields.
        this.rootView.setTag(null);
        this.rowIcon.setTag(null);
        this.rowTitle.setTag(null);
        this.rowSubtitle.setTag(null);
        this.rowCommentary.setTag(null);
        this.rowLinkIcon.setTag(null);
        setRootTag(root);
        // Leaves only the full-invalidation bit set, so the first rebind writes every view.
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
        if (1 == variableId) {
            setModel((CollectionEntryItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable CollectionEntryItemViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // ORing keeps a pending 0x2. Either bit leads to the same full rewrite in
            // executeBindings.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mModel once keeps every setter below on the same model, even if setModel runs
        // during the bind.
        final CollectionEntryItemViewModel model = mModel;
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapters.bindNcsAsset(this.rowIcon, model == null ? null : model.getThumbnail());
            this.rowTitle.setText(model == null ? null : model.getTitle());
            this.rowSubtitle.setText(model == null ? null : model.getSubtitle());
            // The model supplies a View visibility constant directly. Without a model the subtitle
            // is GONE rather than left as an empty line.
            this.rowSubtitle.setVisibility(model == null ? View.GONE : model.getSubtitleVisibility());
            this.rowCommentary.setText(model == null ? null : model.getCommentary());
            this.rowCommentary.setVisibility(model == null ? View.GONE : model.getCommentaryVisibility());
            this.rowLinkIcon.setVisibility(model == null ? View.GONE : model.getLinkIconVisibility());
            // The method reference is bound to this model instance. A later setModel therefore
            // swaps in a new listener on the next rebind instead of redirecting the old one.
            this.rootView.setOnClickListener(model == null ? null : model::onClick);
        }
    }
}
