/*
 * Typed access to the selectable row layout. It exposes a label view and a value view and holds
 * the ActionableItemViewModel.Selectable model that fills them. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the selectable layout resource, and each bind overload ends
 * in ViewDataBinding.bind. Both return the concrete subclass tied to that layout, which rebinds
 * both texts and the row's click listener after setModel.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel;

public abstract class Zr9ActionableItemSelectableBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textValue;

  /**
   * Written by the subclass's setModel and read back by getModel. It may be null.
   */
  @Bindable
  protected ActionableItemViewModel.Selectable mModel;

  protected Zr9ActionableItemSelectableBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView text, TextView textValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
    this.textValue = textValue;
  }

  public abstract void setModel(@Nullable ActionableItemViewModel.Selectable model);

  @Nullable
  public ActionableItemViewModel.Selectable getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9ActionableItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9ActionableItemSelectableBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_selectable, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9ActionableItemSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must add the root view to a container.
    return ViewDataBinding.<Zr9ActionableItemSelectableBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_selectable, null, false, component);
  }

  public static Zr9ActionableItemSelectableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9ActionableItemSelectableBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fits only when view is the root of a selectable layout.
    return (Zr9ActionableItemSelectableBinding)bind(component, view, R.layout.zr9_actionable_item_selectable);
  }
}
