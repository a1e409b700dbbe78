/*
 * Screen densities, with a suffix name and a multiplier, chosen from a display scale.
 */
package com.dalralix.gumyocho.content.network

enum class NCSImageDensity(val densityName: String?, val multiple: Float) {
    NONE(null, 0f),
    TWO("2x", 2f),
    THREE("3x", 3f);

    companion object {
        /**
         * Worked cases: 0 gives NONE, 1.5 gives TWO, 2.5 gives THREE and 4 gives TWO. NONE has a
         * null name, so urlSuffix drops the density part.
         */
        fun forScale(scale: Float): NCSImageDensity {
            return NCSImageDensity.run {
                when {
                    scale <= 0 -> NONE
                    // Scales below 2x and above 3x fall back to TWO.
                    scale <= 2.0 -> TWO
                    scale <= 3.0 -> THREE
                    else -> TWO
                }
            }
        }
    }
}
