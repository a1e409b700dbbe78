/*
 * Lists the image size profiles, with H75 as the preload default.
 */
package com.dalralix.gumyocho.models.content

enum class ImageSizeProfile {
    H75, H150, FULL_WIDTH, ORIGINAL;

    companion object {
        /** Default profile for preloading */
        val preloadProfile = H75
    }
}
