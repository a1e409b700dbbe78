/*
 * Declares the typed holder for the subscription prompt row. It exposes the prompt image and
 * prompt text views and keeps the bound SubscriptionPromptItemModel. Static inflate and bind entry
 * points target the subscription layout resource. The subclass implements setModel and writes to
 * the views. The overloads without a component pass DataBindingUtil's default component along.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.SubscriptionPromptItemModel;

public abstract class Zr9NcsScreenItemSubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView promptImage;

  @NonNull
  public final AppCompatTextView promptText;

  /**
   * Null until setModel is called, and getModel hands back this reference.
   */
  @Bindable
  protected SubscriptionPromptItemModel mModel;

  protected Zr9NcsScreenItemSubscriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView promptImage, AppCompatTextView promptText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promptImage = promptImage;
    this.promptText = promptText;
  }

  /**
   * The subclass stores the model here and schedules a rebind.
   */
  public abstract void setModel(@Nullable SubscriptionPromptItemModel Model);

  @Nullable
  public SubscriptionPromptItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9NcsScreenItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the subscription layout, adding it to root only when attachToRoot is true.
    return ViewDataBinding.<Zr9NcsScreenItemSubscriptionBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_subscription, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to supply layout params.
    return ViewDataBinding.<Zr9NcsScreenItemSubscriptionBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_subscription, null, false, component);
  }

  @NonNull
  public static Zr9NcsScreenItemSubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemSubscriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; any other view fails the cast.
    return (Zr9NcsScreenItemSubscriptionBinding)bind(component, view, R.layout.zr9_ncs_screen_item_subscription);
  }
}
