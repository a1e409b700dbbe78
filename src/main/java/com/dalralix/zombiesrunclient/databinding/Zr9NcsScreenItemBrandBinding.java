/*
 * Gives typed access to the brand item layout. Callers either inflate that layout or bind a view
 * that is already inflated, then pass a BrandItemModel to setModel. The concrete subclass reads
 * the stored model whenever it refreshes the views. Every factory method ends in the same
 * ViewDataBinding helper with the brand item layout id; they differ only in the component argument
 * and in how the parent is handled.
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
import com.dalralix.zombiesrunclient.ui.ncs.screens.BrandItemModel;

public abstract class Zr9NcsScreenItemBrandBinding extends ViewDataBinding {
  /**
   * Only setModel writes this field. getModel returns the same reference, or null before any model
   * has been set.
   */
  @Bindable
  protected BrandItemModel mModel;

  protected Zr9NcsScreenItemBrandBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the model and request a rebind. Null is accepted.
   */
  public abstract void setModel(@Nullable BrandItemModel model);

  @Nullable
  public BrandItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9NcsScreenItemBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, so callers do not need to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9NcsScreenItemBrandBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_brand, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no container layout params are applied and the view is never
    // attached.
    return ViewDataBinding.<Zr9NcsScreenItemBrandBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_brand, null, false, component);
  }

  public static Zr9NcsScreenItemBrandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9NcsScreenItemBrandBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the brand item layout id so the library builds this layout's binding around the
    // existing view.
    return (Zr9NcsScreenItemBrandBinding)bind(component, view, R.layout.zr9_ncs_screen_item_brand);
  }
}
