package com.dalralix.zombiesrunclient.utils

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tint helpers: API 23 and above use DrawableCompat tinting, older versions use a SRC_IN colour
 * filter.
 */
public class DrawableCompatTint {
    companion object {
        /**
         * Set the tint colour on a View's background.
         *
         * @param view the View
         * @param color the Colour value
         */
        fun setTint(view: View, @ColorInt color: Int) {
            val background = view.background
            if (background != null) {
                val wrapped = DrawableCompat.wrap(background)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // mutate() stops the tint from spreading to other drawables that share the
                    // same constant state.
                    DrawableCompat.setTint(wrapped.mutate(), color)
                } else {
                    // SRC_IN keeps the drawable's alpha shape and replaces its colours with
                    // `color`.
                    background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
                // The wrapper is installed as the background so the tinted drawable is what gets
                // drawn.
                view.background = wrapped
            }
        }

        /**
         * Set the tint colour on a drawable.
         *
         * @param drawable the Drawable
         * @param color the Colour value
         */
        fun setTint(drawable: Drawable?, @ColorInt color: Int) {
            if (drawable != null) {
                val wrapped = DrawableCompat.wrap(drawable)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DrawableCompat.setTint(wrapped.mutate(), color)
                } else {
                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
            }
        }
    }
}
