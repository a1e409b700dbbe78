/*
 * Declares the typed view holder for the collection detail description row: a public TextView
 * field and a bindable model field that a subclass fills. The two inflate overloads and bind all
 * resolve through ViewDataBinding, using the zr9_collection_detail_description_item layout and the
 * default binding component. setModel is abstract, so the concrete binding decides how the model
 * reaches the view.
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
import com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionEntryDescriptionViewModel;

/**
 * Binding of the introduction row of a collection's detail list, from a CollectionEntryDescriptionViewModel.
 */
public abstract class Zr9CollectionDetailDescriptionItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView descriptionText;
    /**
     * Written by the concrete setModel. getModel returns this same reference, and it stays null
     * until a model is set.
     */
    @Bindable
    protected CollectionEntryDescriptionViewModel mModel;

    protected Zr9CollectionDetailDescriptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
    }

    public abstract void setModel(@Nullable CollectionEntryDescriptionViewModel Model);

    @Nullable
    public CollectionEntryDescriptionViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static Zr9CollectionDetailDescriptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the root is not added to parent; parent only supplies the
        // root's layout params.
        return ViewDataBinding.<Zr9CollectionDetailDescriptionItemBinding>inflateInternal(inflater, R.layout.zr9_collection_detail_description_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Zr9CollectionDetailDescriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the row comes back detached and without a parent's
        // layout params.
        return inflate(inflater, null, false);
    }

    /** Wraps a view that was already inflated from zr9_collection_detail_description_item. */
    @NonNull
    public static Zr9CollectionDetailDescriptionItemBinding bind(@NonNull View view) {
        return (Zr9CollectionDetailDescriptionItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.zr9_collection_detail_description_item);
    }
}
