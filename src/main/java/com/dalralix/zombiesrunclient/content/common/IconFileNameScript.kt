/*
 * Wraps an icon's PNG file name; its toString returns the bare name.
 */
package com.dalralix.zombiesrunclient.content.common

class IconFileNameScript {

    @JvmField
    var pngFileName: String = ""

    override fun toString(): String {
        return pngFileName
    }

}
