/*
 * Slides a view down or up by its current height over 400 ms. The Y translation is relative, so
 * repeated calls add up instead of resetting.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.view.View;

public class MissionScreenViewAnimator extends ViewController {

    public static void slideDown(View view) {
        view.animate().translationYBy( view.getHeight() ).setDuration(400);
    }

    public static void slideUp(View view) {
        view.animate().translationYBy( -view.getHeight() ).setDuration(400);

    }
}
