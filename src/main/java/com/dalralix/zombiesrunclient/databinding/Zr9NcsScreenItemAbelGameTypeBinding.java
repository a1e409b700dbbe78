/*
 * Declares the binding surface for a two-entry layout: two card views and two image views, with a
 * bindable AbelGameTypeItemModel. The subclass fills the images, titles, visibility and click
 * handlers from the model's type pair. The static inflate and bind methods resolve the layout id
 * through ViewDataBinding, and the non-deprecated ones pass the default component.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.AbelGameTypeItemModel;

/**
 * Only the cards and images are public; the subclass keeps the item layouts and title texts as
 * private fields.
 */
public abstract class Zr9NcsScreenItemAbelGameTypeBinding extends ViewDataBinding {
    @NonNull
    public final CardView card1;
    @NonNull
    public final CardView card2;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    /**
     * Written only by setModel and read back by getModel.
     */
    @Bindable
    protected AbelGameTypeItemModel mModel;

    protected Zr9NcsScreenItemAbelGameTypeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, CardView card1, CardView card2, ImageView imageView1,
            ImageView imageView2) {
        // The four views are captured once here and never reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.card1 = card1;
        this.card2 = card2;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
    }
    /**
     * The implementation stores the model, sets its dirty bit, raises property id 1 and requests a
     * rebind.
     */
    public abstract void setModel(@Nullable AbelGameTypeItemModel Model);

    @Nullable
    public AbelGameTypeItemModel getModel() {
        // Returns null until setModel has been called.
        return mModel;
    }

    @NonNull
    public static Zr9NcsScreenItemAbelGameTypeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Here parent is required; attachToParent decides whether the root is added to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static Zr9NcsScreenItemAbelGameTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal builds the subclass mapped to this layout id.
        return ViewDataBinding.<Zr9NcsScreenItemAbelGameTypeBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_abel_game_type, parent, attachToParent, component);
    }

    @NonNull
    public static Zr9NcsScreenItemAbelGameTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static Zr9NcsScreenItemAbelGameTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attaching; the caller adds the root to a container.
        return ViewDataBinding.<Zr9NcsScreenItemAbelGameTypeBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_abel_game_type, null, false, component);
    }

    @NonNull
    public static Zr9NcsScreenItemAbelGameTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static Zr9NcsScreenItemAbelGameTypeBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the view coming from this layout.
        return (Zr9NcsScreenItemAbelGameTypeBinding)bind(component, view, R.layout.zr9_ncs_screen_item_abel_game_type);
    }
}
