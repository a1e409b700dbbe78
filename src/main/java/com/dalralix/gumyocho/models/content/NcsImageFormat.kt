/*
 * Lists the supported image formats, each with its lowercase format name.
 */
package com.dalralix.gumyocho.models.content

enum class NcsImageFormat(val formatName: String) {
    WEBP("webp"),

    HEIC("heic"),

    PNG("png")
}
