/*
 * Typed access to the switch row layout. It exposes the SwitchCompat and label views and holds the
 * ActionableItemViewModel.Switch model meant to drive them. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the switch layout resource, and each bind overload ends in
 * ViewDataBinding.bind. Callers get whichever concrete binding the library maps to that layout,
 * and setModel is left abstract for it.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.adapters.ActionableItemViewModel;

public abstract class Zr9ActionableItemSwitchBinding extends ViewDataBinding {
  /**
   * The row's switch view, passed in by the subclass constructor and never reassigned.
   */
  @NonNull
  public final SwitchCompat settingSwitch;

  @NonNull
  public final TextView settingText;

  /**
   * Model last set through the subclass's setModel. getModel returns it unchanged, and it may be
   * null.
   */
  @Bindable
  protected ActionableItemViewModel.Switch mModel;

  protected Zr9ActionableItemSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat settingSwitch, TextView settingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingSwitch = settingSwitch;
    this.settingText = settingText;
  }

  public abstract void setModel(@Nullable ActionableItemViewModel.Switch model);

  @Nullable
  public ActionableItemViewModel.Switch getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9ActionableItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the library's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9ActionableItemSwitchBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_switch, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9ActionableItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9ActionableItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root to a container.
    return ViewDataBinding.<Zr9ActionableItemSwitchBinding>inflateInternal(inflater, R.layout.zr9_actionable_item_switch, null, false, component);
  }

  public static Zr9ActionableItemSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9ActionableItemSwitchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a switch layout.
    return (Zr9ActionableItemSwitchBinding)bind(component, view, R.layout.zr9_actionable_item_switch);
  }
}
