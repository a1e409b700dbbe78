/*
 * Exposes a layout with one text view, reachable through publishedText, and static entry points
 * that either inflate the layout or wrap an already inflated view. The non-deprecated inflate and
 * bind methods pass the default binding component to the deprecated overloads. Those overloads
 * call ViewDataBinding's inflateInternal or bind with this layout's id. No bindable variable is
 * declared for this layout.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;

public abstract class Zr9CollectionDetailPublishedItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView publishedText;

    protected Zr9CollectionDetailPublishedItemBinding(Object _bindingComponent,
            View _root, int _localFieldCount, TextView publishedText) {
        // _localFieldCount is the number of observed-field slots the concrete subclass needs.
        super(_bindingComponent, _root, _localFieldCount);
        this.publishedText = publishedText;
    }

    @NonNull
    public static Zr9CollectionDetailPublishedItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Here parent is required and forwarded as the parent for layout parameters;
        // attachToParent decides whether the root is also added to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static Zr9CollectionDetailPublishedItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // This overload accepts a null parent, and the cast is carried by the type argument to
        // inflateInternal.
        return ViewDataBinding.<Zr9CollectionDetailPublishedItemBinding>inflateInternal(inflater, R.layout.zr9_collection_detail_published_item, parent, attachToParent, component);
    }

    @NonNull
    public static Zr9CollectionDetailPublishedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static Zr9CollectionDetailPublishedItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root to a
        // container itself.
        return ViewDataBinding.<Zr9CollectionDetailPublishedItemBinding>inflateInternal(inflater, R.layout.zr9_collection_detail_published_item, null, false, component);
    }

    @NonNull
    public static Zr9CollectionDetailPublishedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static Zr9CollectionDetailPublishedItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes the view was inflated from this layout id.
        return (Zr9CollectionDetailPublishedItemBinding)bind(component, view, R.layout.zr9_collection_detail_published_item);
    }
}
