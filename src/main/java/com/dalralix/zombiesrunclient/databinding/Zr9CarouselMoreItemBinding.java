/*
 * Declares view handles and a model slot for the zr9_carousel_more_item layout, plus static
 * factories that inflate or bind that layout into a concrete binding. Subclasses implement
 * setModel to store a CarouselMoreItemModel and schedule a refresh of the views.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.carousel.CarouselMoreItemModel;

public abstract class Zr9CarouselMoreItemBinding extends ViewDataBinding {
  /**
   * The item being presented.
   */
  @Bindable
  protected CarouselMoreItemModel mModel;

  @NonNull
  public final View cardIconbackView;

  @NonNull
  public final TextView cardViewAllTitle;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Stores the views in the order the subclass took them from the layout. _localFieldCount is
   * passed on as the number of observables the subclass registers.
   */
  protected Zr9CarouselMoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cardIconbackView, TextView cardViewAllTitle, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardIconbackView = cardIconbackView;
    this.cardViewAllTitle = cardViewAllTitle;
    this.frameLayout = frameLayout;
  }

  public CarouselMoreItemModel getModel() {
    return mModel;
  }

  public abstract void setModel(@Nullable CarouselMoreItemModel model);

  @NonNull
  public static Zr9CarouselMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, DataBindingUtil's default component is used. When attachToRoot
    // is true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9CarouselMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9CarouselMoreItemBinding>inflateInternal(inflater, R.layout.zr9_carousel_more_item, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9CarouselMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9CarouselMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is inflated detached, so no parent layout params
    // apply.
    return ViewDataBinding.<Zr9CarouselMoreItemBinding>inflateInternal(inflater, R.layout.zr9_carousel_more_item, null, false, component);
  }

  @NonNull
  public static Zr9CarouselMoreItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static Zr9CarouselMoreItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from zr9_carousel_more_item, and casts the result to this type.
    return (Zr9CarouselMoreItemBinding)bind(component, view, R.layout.zr9_carousel_more_item);
  }
}
