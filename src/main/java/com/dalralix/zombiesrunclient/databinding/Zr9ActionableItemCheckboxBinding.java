/*
 * Typed access to the checkbox row layout. It exposes the row's check image and label views and
 * holds the ActionableItemViewModel.Checkbox model that fills them. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the checkbox layout resource, and each bind overload ends
 * in ViewDataBinding.bind. Both return the concrete subclass tied to that layout, whose setModel
 * stores the model and schedules a rebind.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel;

public abstract class Zr9ActionableItemCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView settingCheckbox;

  @NonNull
  public final TextView settingText;

  /**
   * Model last handed to setModel. getModel returns it, and the subclass reads it on each rebind.
   * A null model clears the label and the click listener.
   */
  @Bindable
  protected ActionableItemViewModel.Checkbox mModel;

  protected Zr9ActionableItemCheckboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView settingCheckbox, TextView settingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingCheckbox = settingCheckbox;
    this.settingText = settingText;
  }

  public abstract void setModel(@Nullable ActionableItemViewModel.Checkbox model);

  @Nullable
  public ActionableItemViewModel.Checkbox getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9ActionableItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default binding component, so this behaves as the four-argument
    // overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new root joins root. With a null root, no layout parameters
    // come from a parent.
    return ViewDataBinding.<Zr9ActionableItemCheckboxBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_checkbox, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9ActionableItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a container itself.
    return ViewDataBinding.<Zr9ActionableItemCheckboxBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_checkbox, null, false, component);
  }

  public static Zr9ActionableItemCheckboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9ActionableItemCheckboxBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a checkbox layout, because the library looks up
    // the binding by that layout resource.
    return (Zr9ActionableItemCheckboxBinding)bind(component, view, R.layout.zr9_actionable_item_checkbox);
  }
}
