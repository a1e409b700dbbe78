/*
 * Image size profiles that build a file-name suffix from an image format and an optional density.
 */
package com.dalralix.gumyocho.content.network

enum class NCSAssetProfile(val profileName: String) {
    ORIGINAL("original"),
    W428("w_428"),
    W360("w_360"),
    H150("h_150");

    /**
     * W428 with WEBP and TWO gives "w_428_2x.webp", while ORIGINAL gives "original.webp". With a
     * null density or NONE, which has no name, the result is "-w_428.webp".
     */
    fun urlSuffix(
        format: NCSImageFormat,
        density: NCSImageDensity?
    ) = density?.densityName?.let { densityName ->
        when (this) {
            ORIGINAL -> "$profileName.${format.name.lowercase()}"

            else -> "${profileName}_${densityName}.${format.name.lowercase()}"
        }
    } ?: "-${profileName}.${format.name.lowercase()}"
}
