/*
 * Contract for any object that can fill a given view group with its content.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders;

import android.view.ViewGroup;

public interface ViewBinder {

  void bind(ViewGroup viewGroup);
}
