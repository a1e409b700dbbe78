/*
 * Declares the typed view holder for the news row layout. It exposes the banner image and the
 * caption and title text views, and keeps the bound NewsItemModel. Static inflate and bind entry
 * points all resolve to the same layout resource. A subclass implements setModel and does the
 * actual view updates. The overloads without a component pass DataBindingUtil's default component
 * to the deprecated ones, which hand it to ViewDataBinding.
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
import com.dalralix.zombiesrunclient.ui.ncs.screens.NewsItemModel;

public abstract class Zr9NcsScreenItemNewsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rowBanner;

  @NonNull
  public final TextView rowCaption;

  @NonNull
  public final TextView rowTitle;

  /**
   * Holds the last model handed to setModel. getModel returns this reference, and it stays null
   * until a model is set.
   */
  @Bindable
  protected NewsItemModel mModel;

  protected Zr9NcsScreenItemNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView rowBanner, TextView rowCaption, TextView rowTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowBanner = rowBanner;
    this.rowCaption = rowCaption;
    this.rowTitle = rowTitle;
  }

  /**
   * The subclass implements this to store the model and schedule a rebind of every bound view.
   */
  public abstract void setModel(@Nullable NewsItemModel Model);

  @Nullable
  public NewsItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9NcsScreenItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.zr9_ncs_screen_item_news and returns its binding. attachToRoot decides
    // whether the inflated row is added to root.
    return ViewDataBinding.<Zr9NcsScreenItemNewsBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_news, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and gets no layout params from a parent.
    return ViewDataBinding.<Zr9NcsScreenItemNewsBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_news, null, false, component);
  }

  @NonNull
  public static Zr9NcsScreenItemNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout. The cast assumes the view came from this
    // layout resource.
    return (Zr9NcsScreenItemNewsBinding)bind(component, view, R.layout.zr9_ncs_screen_item_news);
  }
}
