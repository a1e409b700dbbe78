/*
 * Builds the file-name suffix for an image from a size profile, a format and an optional density.
 */
package com.dalralix.gumyocho.content.ncs.network

import com.dalralix.gumyocho.models.content.NcsImageDensity
import com.dalralix.gumyocho.models.content.NcsImageFormat

enum class NcsAssetProfile(private val profileName: String) {
    ORIGINAL("original"),
    W428("w_428"),
    W360("w_360"),
    H150("h_150"),
    H75("h_75");

    fun urlSuffix(format: NcsImageFormat, density: NcsImageDensity?): String {
        val extension = format.name.lowercase()
        val densityName = density?.densityName
        // Without a density the suffix is dash-prefixed; ORIGINAL ignores the density
        return if (densityName == null) {
            "-${profileName}.${extension}"
        } else when (this) {
            // For example, W360 with a format named WEBP and a density named hd gives
            // w_360_hd.webp, ORIGINAL gives original.webp, and with no density W360 gives
            // -w_360.webp.
            ORIGINAL -> "${profileName}.${extension}"
            else -> "${profileName}_${densityName}.${extension}"
        }
    }
}
