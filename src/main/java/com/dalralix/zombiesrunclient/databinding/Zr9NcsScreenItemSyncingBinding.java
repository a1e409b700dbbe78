/*
 * Declares typed view references and a model slot for the syncing list item layout, plus static
 * factories that inflate or bind that layout through the data binding library. Every inflate
 * overload ends in inflateInternal with the zr9_ncs_screen_item_syncing layout id, and bind casts
 * the binding found for an existing view. The concrete subclass supplies setModel, which stores
 * the model and schedules the rebind that copies its message into placeholderText.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.SyncingItemModel;

public abstract class Zr9NcsScreenItemSyncingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final View spacer;

  /**
   * Backing field for the model variable; it is written only by the subclass's setModel and read
   * by getModel and during binding.
   */
  @Bindable
  protected SyncingItemModel mModel;

  protected Zr9NcsScreenItemSyncingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar loadingIndicator, TextView placeholderText, View spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.placeholderText = placeholderText;
    this.spacer = spacer;
  }

  public abstract void setModel(@Nullable SyncingItemModel model);

  @Nullable
  public SyncingItemModel getModel() {
    return mModel;
  }

  /**
   * Passing attachToRoot false with a non-null root lets the inflater use the parent's layout
   * params without adding the view, as a list adapter needs.
   */
  @NonNull
  public static Zr9NcsScreenItemSyncingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemSyncingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9NcsScreenItemSyncingBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_syncing, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemSyncingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemSyncingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Zr9NcsScreenItemSyncingBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_syncing, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default binding component.
   */
  public static Zr9NcsScreenItemSyncingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9NcsScreenItemSyncingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (Zr9NcsScreenItemSyncingBinding)bind(component, view, R.layout.zr9_ncs_screen_item_syncing);
  }
}
