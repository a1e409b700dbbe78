/*
 * Typed access to the header row layout, holding the ActionableItemViewModel.Header model whose
 * text fills the row. It exposes no view fields. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the header layout resource, and each bind overload ends in
 * ViewDataBinding.bind. Callers get the concrete subclass tied to that layout and hand it a model
 * through setModel.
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
import com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel;

public abstract class Zr9ActionableItemHeaderBinding extends ViewDataBinding {
  /**
   * Set only through the subclass's setModel and returned unchanged by getModel. It may be null.
   */
  @Bindable
  protected ActionableItemViewModel.Header mModel;

  protected Zr9ActionableItemHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable ActionableItemViewModel.Header model);

  @Nullable
  public ActionableItemViewModel.Header getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9ActionableItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default binding component and otherwise behaves as the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9ActionableItemHeaderBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_header, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9ActionableItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must place the returned root in a container.
    return ViewDataBinding.<Zr9ActionableItemHeaderBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_header, null, false, component);
  }

  public static Zr9ActionableItemHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9ActionableItemHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the library's result, which fits only when view is the root of a header layout.
    return (Zr9ActionableItemHeaderBinding)bind(component, view, R.layout.zr9_actionable_item_header);
  }
}
