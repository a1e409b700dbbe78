/*
 * Declares the view holder for the collection detail screen: the banner ImageView, the
 * RecyclerView for the rows and the Toolbar, plus a bindable CollectionDetailViewModel. The views
 * arrive through the protected constructor from a concrete subclass. setModel is abstract, so the
 * subclass decides what the model drives. inflate and bind resolve zr9_collection_detail_fragment
 * through ViewDataBinding with the default binding component.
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
import com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionDetailViewModel;

/**
 * Binding of a collection's detail screen (CollectionDetailFragment): its banner, toolbar and list, from a CollectionDetailViewModel.
 */
public abstract class Zr9CollectionDetailFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView collectionBanner;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Holds whatever setModel last stored. getModel returns it unchanged, and it is null before
     * any model is set.
     */
    @Bindable
    protected CollectionDetailViewModel mModel;

    protected Zr9CollectionDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView collectionBanner, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collectionBanner = collectionBanner;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setModel(@Nullable CollectionDetailViewModel Model);

    @Nullable
    public CollectionDetailViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static Zr9CollectionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent with attachToParent false lets the root take that parent's layout params
        // without being added to it.
        return ViewDataBinding.<Zr9CollectionDetailFragmentBinding>inflateInternal(inflater, R.layout.zr9_collection_detail_fragment, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Zr9CollectionDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the caller must add the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    /** Wraps a view that was already inflated from zr9_collection_detail_fragment. */
    @NonNull
    public static Zr9CollectionDetailFragmentBinding bind(@NonNull View view) {
        return (Zr9CollectionDetailFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.zr9_collection_detail_fragment);
    }
}
