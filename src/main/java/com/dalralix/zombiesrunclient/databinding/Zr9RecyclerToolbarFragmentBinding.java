/*
 * Holds typed references to the RecyclerView and Toolbar of the zr9_recycler_toolbar_fragment
 * layout, with static factories that create the binding either by inflating that layout or by
 * wrapping an already inflated view. The non-deprecated inflate and bind overloads fill in the
 * default binding component and delegate to their deprecated counterparts, which call
 * inflateInternal with the layout id or cast the bound result. Unlike the syncing item binding, it
 * declares no bindable variables, so it only gives access to views.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.zombiesrunclient.R;

public abstract class Zr9RecyclerToolbarFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  protected Zr9RecyclerToolbarFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static Zr9RecyclerToolbarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9RecyclerToolbarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9RecyclerToolbarFragmentBinding>inflateInternal(inflater, R.layout.zr9_recycler_toolbar_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so the root gets no parent layout params; use the
   * three-argument form when a parent is known.
   */
  @NonNull
  public static Zr9RecyclerToolbarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9RecyclerToolbarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Zr9RecyclerToolbarFragmentBinding>inflateInternal(inflater, R.layout.zr9_recycler_toolbar_fragment, null, false, component);
  }

  public static Zr9RecyclerToolbarFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9RecyclerToolbarFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (Zr9RecyclerToolbarFragmentBinding)bind(component, view, R.layout.zr9_recycler_toolbar_fragment);
  }
}
