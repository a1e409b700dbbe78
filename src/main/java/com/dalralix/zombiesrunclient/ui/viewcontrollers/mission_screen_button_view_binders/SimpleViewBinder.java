/*
 * Keeps one prebuilt view that a subclass supplies through setView; binding makes that view the
 * only child of the target group.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class SimpleViewBinder implements ViewBinder {

  private View mView;

  @Override
  public void bind(@NonNull ViewGroup viewGroup) {
    // Removing the existing children first keeps a single child in the group, so a later bind
    // swaps views instead of stacking them.
    viewGroup.removeAllViews();
    viewGroup.addView(mView);
  }

  protected View getView() {
    return mView;
  }

  protected void setView(View v) {
    mView = v;
  }
}
