/*
 * Reports which image format and density a device should request, plus its display size in pixels.
 */
package com.dalralix.gumyocho

import com.dalralix.gumyocho.content.network.NCSImageDensity
import com.dalralix.gumyocho.content.network.NCSImageFormat

interface DeviceInfo {
    val preferredImageFormat: NCSImageFormat
    val displayDesnsity: NCSImageDensity

    val displayWidthPixels: Int
    val displayHeightPixels: Int
}
