/*
 * Gives typed access to the collection item layout. It has the carousel-style header of title,
 * "view all" label, chevron and RecyclerView, plus a subtitle and an exposed root
 * ConstraintLayout. The constructor stores the six views passed in by the concrete subclass in
 * public final fields. The NcsScreenCollectionItemModel given to setModel is kept for that
 * subclass to read on each rebind. The static inflate and bind methods return instances for this
 * layout, using either the default component or one the caller supplies.
 */
package com.dalralix.zombiesrunclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenCollectionItemModel;

public abstract class Zr9NcsScreenItemCollectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView carouselRecycler;

  @NonNull
  public final ImageView chevron;

  /**
   * The layout's root. Its background colour and content description follow the model.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView listHeaderSubtitle;

  @NonNull
  public final TextView listHeaderTitle;

  @NonNull
  public final TextView listHeaderViewAll;

  /**
   * The subclass reads this on each rebind. getModel returns it unchanged, or null if no model was
   * set.
   */
  @Bindable
  protected NcsScreenCollectionItemModel mModel;

  protected Zr9NcsScreenItemCollectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView carouselRecycler, ImageView chevron,
      ConstraintLayout constraintLayout, TextView listHeaderSubtitle, TextView listHeaderTitle,
      TextView listHeaderViewAll) {
    // The subclass passes 0 here, so the base class watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.carouselRecycler = carouselRecycler;
    this.chevron = chevron;
    this.constraintLayout = constraintLayout;
    this.listHeaderSubtitle = listHeaderSubtitle;
    this.listHeaderTitle = listHeaderTitle;
    this.listHeaderViewAll = listHeaderViewAll;
  }

  /**
   * Implementations record the model and request a rebind; null is accepted.
   */
  public abstract void setModel(@Nullable NcsScreenCollectionItemModel model);

  @Nullable
  public NcsScreenCollectionItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9NcsScreenItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives the layout params. With attachToRoot true, the view is also added to root.
    return ViewDataBinding.<Zr9NcsScreenItemCollectionBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_collection, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Zr9NcsScreenItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent: no container layout params apply and nothing is attached.
    return ViewDataBinding.<Zr9NcsScreenItemCollectionBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_collection, null, false, component);
  }

  public static Zr9NcsScreenItemCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Zr9NcsScreenItemCollectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the collection binding around an existing view that was inflated from this layout.
    return (Zr9NcsScreenItemCollectionBinding)bind(component, view, R.layout.zr9_ncs_screen_item_collection);
  }
}
