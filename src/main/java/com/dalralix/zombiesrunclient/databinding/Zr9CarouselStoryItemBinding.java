/*
 * Declares view handles and a model slot for the zr9_carousel_story_item layout, plus static
 * inflate and bind factories that build a concrete binding for that layout through
 * ViewDataBinding. A subclass implements setModel to store a CarouselStoryItemModel and refresh
 * the views from it.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.carousel.CarouselStoryItemModel;

public abstract class Zr9CarouselStoryItemBinding extends ViewDataBinding {
  /**
   * The item being presented.
   */
  @Bindable
  protected CarouselStoryItemModel mModel;

  @NonNull
  public final ImageView cardImageview;

  @NonNull
  public final TextView cardSubtitleview;

  @NonNull
  public final TextView cardTitleview;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Keeps the views in the order they are supplied. _localFieldCount is the number of observables
   * the subclass will register.
   */
  protected Zr9CarouselStoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardImageview, TextView cardSubtitleview, TextView cardTitleview,
      FrameLayout frameLayout, LinearLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImageview = cardImageview;
    this.cardSubtitleview = cardSubtitleview;
    this.cardTitleview = cardTitleview;
    this.frameLayout = frameLayout;
    this.titleLayout = titleLayout;
  }

  public CarouselStoryItemModel getModel() {
    return mModel;
  }

  public abstract void setModel(@Nullable CarouselStoryItemModel model);

  @NonNull
  public static Zr9CarouselStoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. When attachToRoot is true, the inflated layout is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9CarouselStoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Zr9CarouselStoryItemBinding>inflateInternal(inflater, R.layout.zr9_carousel_story_item, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9CarouselStoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9CarouselStoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is detached and no parent layout params are
    // applied.
    return ViewDataBinding.<Zr9CarouselStoryItemBinding>inflateInternal(inflater, R.layout.zr9_carousel_story_item, null, false, component);
  }

  @NonNull
  public static Zr9CarouselStoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static Zr9CarouselStoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from zr9_carousel_story_item for the cast to this type to match.
    return (Zr9CarouselStoryItemBinding)bind(component, view, R.layout.zr9_carousel_story_item);
  }
}
