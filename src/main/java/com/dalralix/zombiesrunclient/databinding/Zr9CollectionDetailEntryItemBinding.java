/*
 * Declares the view holder for one entry row of a collection detail list: five public view fields
 * (thumbnail, title, subtitle, commentary, link icon) and a bindable model. The constructor stores
 * the views in the order the concrete binding passes them from its mapped array, so the parameter
 * order must match those slots. inflate and bind resolve zr9_collection_detail_entry_item through
 * ViewDataBinding with the default component. The one-argument inflate yields a detached row, and
 * how the model reaches the views is left to the abstract setModel.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionEntryItemViewModel;

/**
 * Binding of one entry row of a collection's detail list, from a CollectionEntryItemViewModel.
 */
public abstract class Zr9CollectionDetailEntryItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView rowIcon;
    @NonNull
    public final android.widget.TextView rowTitle;
    @NonNull
    public final android.widget.TextView rowSubtitle;
    @NonNull
    public final android.widget.TextView rowCommentary;
    @NonNull
    public final android.widget.ImageView rowLinkIcon;
    /**
     * Null until setModel runs. getModel hands back the same reference.
     */
    @Bindable
    protected CollectionEntryItemViewModel mModel;

    protected Zr9CollectionDetailEntryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView rowIcon, android.widget.TextView rowTitle, android.widget.TextView rowSubtitle, android.widget.TextView rowCommentary, android.widget.ImageView rowLinkIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowIcon = rowIcon;
        this.rowTitle = rowTitle;
        this.rowSubtitle = rowSubtitle;
        this.rowCommentary = rowCommentary;
        this.rowLinkIcon = rowLinkIcon;
    }

    public abstract void setModel(@Nullable CollectionEntryItemViewModel Model);

    @Nullable
    public CollectionEntryItemViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static Zr9CollectionDetailEntryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates the row layout and returns its binding. With attachToParent false, parent only
        // lends layout params.
        return ViewDataBinding.<Zr9CollectionDetailEntryItemBinding>inflateInternal(inflater, R.layout.zr9_collection_detail_entry_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Zr9CollectionDetailEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Wraps a view that was already inflated from zr9_collection_detail_entry_item. */
    @NonNull
    public static Zr9CollectionDetailEntryItemBinding bind(@NonNull View view) {
        return (Zr9CollectionDetailEntryItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.zr9_collection_detail_entry_item);
    }
}
