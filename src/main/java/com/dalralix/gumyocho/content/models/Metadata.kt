/*
 * Describes media as a closed set of kinds: images and videos carry width and height, videos and
 * audio carry a duration, and images can be marked vectorized.
 */
package com.dalralix.gumyocho.content.models

sealed class Metadata {
    data class Image(
        val width: Int,
        val height: Int,
        val vectorized: Boolean = false
    ) : Metadata()
    data class Video(
        val width: Int,
        val height: Int,
        val duration: Long
    ) : Metadata()
    data class Audio(
        val duration: Long
    ) : Metadata()
}
