/*
 * Picks an image density tier from a display scale, and each tier carries a name suffix and a
 * multiplier.
 */
package com.dalralix.gumyocho.models.content

enum class NcsImageDensity(val densityName: String?, val multiple: Float) {
    NONE(null, 0f),

    TWO("2x", 2f),

    THREE("3x", 3f);

    companion object {
        // Scales above 3x get 3x.
        fun forScale(scale: Float): NcsImageDensity =
            when {
                // A scale of 1.5 gives TWO and 2.5 gives THREE, while zero or below gives NONE.
                scale <= 0f -> NONE
                scale <= 2 -> TWO
                scale <= 3 -> THREE
                else -> THREE
            }

        val preloadDensity: NcsImageDensity = NcsImageDensity.TWO
    }
}
