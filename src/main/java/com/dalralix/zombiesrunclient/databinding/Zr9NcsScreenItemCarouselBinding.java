/*
 * Gives typed access to the carousel item layout. Its RecyclerView, chevron, header title and
 * "view all" label are public final fields, so callers can reach them without looking views up.
 * The constructor fills these fields once, from views the concrete subclass has already found. The
 * carousel model is kept in a protected field that the subclass reads on each rebind. Instances
 * come from the static inflate and bind methods, which all call the ViewDataBinding helpers with
 * the carousel layout id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenCarouselItemModel;

public abstract class Zr9NcsScreenItemCarouselBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView carouselRecycler;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView listHeaderTitle;

  @NonNull
  public final TextView listHeaderViewAll;

  /**
   * The subclass reads this on each rebind. getModel returns the same reference, or null before
   * any model is set.
   */
  @Bindable
  protected NcsScreenCarouselItemModel mModel;

  protected Zr9NcsScreenItemCarouselBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView carouselRecycler, ImageView chevron,
      TextView listHeaderTitle, TextView listHeaderViewAll) {
    // _localFieldCount is the number of observable fields the binding watches; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.carouselRecycler = carouselRecycler;
    this.chevron = chevron;
    this.listHeaderTitle = listHeaderTitle;
    this.listHeaderViewAll = listHeaderViewAll;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is allowed and leaves the header
   * texts null.
   */
  public abstract void setModel(@Nullable NcsScreenCarouselItemModel model);

  @Nullable
  public NcsScreenCarouselItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9NcsScreenItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params. With attachToRoot true, the inflated view is also added to
    // root.
    return ViewDataBinding.<Zr9NcsScreenItemCarouselBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_carousel, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return ViewDataBinding.<Zr9NcsScreenItemCarouselBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_carousel, null, false, component);
  }

  public static Zr9NcsScreenItemCarouselBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9NcsScreenItemCarouselBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the carousel binding around a view that has already been inflated from that layout.
    return (Zr9NcsScreenItemCarouselBinding)bind(component, view, R.layout.zr9_ncs_screen_item_carousel);
  }
}
