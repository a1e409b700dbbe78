/*
 * Declares the binding surface for a screen layout whose only bound view is a recycler view, plus
 * a bindable NcsScreenViewModel. The static inflate and bind methods resolve the layout id through
 * ViewDataBinding; the non-deprecated ones pass the default component to the deprecated ones. The
 * subclass supplies setModel, which stores mModel and schedules a rebind that copies the model's
 * adapter into recyclerView.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenViewModel;

public abstract class Zr9NcsScreenFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The model is held here so getModel can read it back; only setModel writes it.
     */
    @Bindable
    protected NcsScreenViewModel mModel;

    protected Zr9NcsScreenFragmentBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    /**
     * Implementations store the model, mark it dirty, raise property id 1 and request a rebind.
     */
    public abstract void setModel(@Nullable NcsScreenViewModel Model);

    @Nullable
    public NcsScreenViewModel getModel() {
        // Returns null until setModel has been called, and afterwards whatever value was last set,
        // including null.
        return mModel;
    }

    @NonNull
    public static Zr9NcsScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent may be null in this overload; attachToParent decides whether the inflated root is
        // added to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static Zr9NcsScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal creates the binding subclass mapped to this layout id and returns it
        // typed as this class.
        return ViewDataBinding.<Zr9NcsScreenFragmentBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_fragment, parent, attachToParent, component);
    }

    @NonNull
    public static Zr9NcsScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static Zr9NcsScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attaching; the caller places the returned root in a container.
        return ViewDataBinding.<Zr9NcsScreenFragmentBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_fragment, null, false, component);
    }

    @NonNull
    public static Zr9NcsScreenFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static Zr9NcsScreenFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from this layout.
        return (Zr9NcsScreenFragmentBinding)bind(component, view, R.layout.zr9_ncs_screen_fragment);
    }
}
