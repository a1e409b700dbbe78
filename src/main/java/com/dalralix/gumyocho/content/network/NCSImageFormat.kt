/*
 * Image file formats, each paired with its lowercase extension string.
 */
package com.dalralix.gumyocho.content.network

@Suppress("unused")
enum class NCSImageFormat(val formatName: String) {
    WEBP("webp"),
    HEIC("heic"),
    PNG("png")
}
