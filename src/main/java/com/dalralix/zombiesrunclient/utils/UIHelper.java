/*
 * Moves a view's content below the status bar, using the height reported by MainApplication,
 * either by adding it to the top margin or by replacing the padding.
 */
package com.dalralix.zombiesrunclient.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dalralix.zombiesrunclient.MainApplication;

public class UIHelper {
    public static void adjustViewMarginsToAccountForStatusBar(View view) {
        // Views whose layout params carry no margins are left unchanged.
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.setMargins(margins.leftMargin,
                    margins.topMargin + MainApplication.Companion.getStatusBarHeight(view.getContext()),
                    margins.rightMargin,
                    margins.bottomMargin);
            // Changing the params in place does not trigger layout, so a layout pass is requested.
            view.requestLayout();
        }
    }

    public static void adjustViewPaddingToAccountForStatusBar(View view) {
        // Overwrites all four padding values, zeroing any left, right or bottom padding the view
        // had.
        view.setPadding(0, MainApplication.Companion.getStatusBarHeight(view.getContext()), 0, 0);
    }
}
