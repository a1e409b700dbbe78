/*
 * Image size variants, where H150 is the one used for preloading.
 */
package com.dalralix.gumyocho.content.models

enum class ImageSizeProfile {
    H150,
    FULL_WIDTH,
    ORIGINAL;

    companion object {
        val preloadProfile = H150
    }
}
