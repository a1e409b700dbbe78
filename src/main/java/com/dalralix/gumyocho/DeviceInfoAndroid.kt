/*
 * Reads the display metrics from the given Context once, during construction, and keeps them as
 * fixed values, while WebP is always the preferred format.
 */
package com.dalralix.gumyocho

import android.content.Context

import com.dalralix.gumyocho.content.network.NCSImageDensity
import com.dalralix.gumyocho.content.network.NCSImageFormat

class DeviceInfoAndroid(context: Context): DeviceInfo {
    override val preferredImageFormat = NCSImageFormat.WEBP
    override val displayDesnsity: NCSImageDensity
    override val displayWidthPixels: Int
    override val displayHeightPixels: Int
    init {
        val displayMetrics = context.resources.displayMetrics
        // A density of 2 or below maps to TWO and anything above maps to THREE, so 1.5 gives TWO
        // while 2.75 or 3.5 gives THREE.
        displayDesnsity = if (displayMetrics.density <= 2) {
            NCSImageDensity.TWO
        } else if (displayMetrics.density <= 3) {
            NCSImageDensity.THREE
        }else {
            NCSImageDensity.THREE
        }
        displayWidthPixels = displayMetrics.widthPixels
        displayHeightPixels = displayMetrics.heightPixels
    }
}
