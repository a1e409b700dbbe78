/*
 * Declares the typed view holder for the next-mission card. It exposes the footer, banner, teaser
 * and title views plus the inner ConstraintLayout, and keeps the bound NextMissionItemModel.
 * Static inflate and bind entry points all target the next-mission layout resource. A subclass
 * supplies setModel and the actual view updates. Overloads without a component argument forward
 * DataBindingUtil's default component to the deprecated ones.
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

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.ncs.screens.NextMissionItemModel;

public abstract class Zr9NcsScreenItemNextMissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView missionBanner;

  @NonNull
  public final TextView missionTeaser;

  @NonNull
  public final TextView missionTitle;

  /**
   * Exposed to callers only; the binding itself writes no values to this layout.
   */
  @NonNull
  public final ConstraintLayout nextMissionLayout;

  /**
   * Stays null until setModel runs, and getModel returns this reference.
   */
  @Bindable
  protected NextMissionItemModel mModel;

  protected Zr9NcsScreenItemNextMissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView footerText, ImageView missionBanner, TextView missionTeaser,
      TextView missionTitle, ConstraintLayout nextMissionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText = footerText;
    this.missionBanner = missionBanner;
    this.missionTeaser = missionTeaser;
    this.missionTitle = missionTitle;
    this.nextMissionLayout = nextMissionLayout;
  }

  /**
   * The subclass implements this to store the model and request a rebind.
   */
  public abstract void setModel(@Nullable NextMissionItemModel Model);

  @Nullable
  public NextMissionItemModel getModel() {
    return mModel;
  }

  @NonNull
  public static Zr9NcsScreenItemNextMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemNextMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the next-mission layout. When attachToRoot is false, root only supplies layout
    // params.
    return ViewDataBinding.<Zr9NcsScreenItemNextMissionBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_next_mission, root, attachToRoot, component);
  }

  @NonNull
  public static Zr9NcsScreenItemNextMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemNextMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the card is not attached anywhere.
    return ViewDataBinding.<Zr9NcsScreenItemNextMissionBinding>inflateInternal(inflater, R.layout.zr9_ncs_screen_item_next_mission, null, false, component);
  }

  @NonNull
  public static Zr9NcsScreenItemNextMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Zr9NcsScreenItemNextMissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view from this layout. The cast relies on the view having been inflated
    // from that resource.
    return (Zr9NcsScreenItemNextMissionBinding)bind(component, view, R.layout.zr9_ncs_screen_item_next_mission);
  }
}
