/*
 * Serves a bundled raw resource as a FileHandle, so image binding can treat the placeholder like
 * any other file. open() keeps the stream it returns so that close() can close it. The cache key
 * is fixed, and setCacheKey ignores its argument.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.res.Resources
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.R
import java.io.InputStream

class PlaceholderIconHandle(private val resources: Resources) : FileHandle {

    var inputStream: InputStream? = null

    override fun close() {
        inputStream?.close()
    }

    override fun getCacheKey(): String = "R.raw.zr4_ic_card_link"

    override fun setCacheKey(key: String?) {}

    override fun open(): InputStream? {
        try {
            inputStream = resources.openRawResource(R.raw.zr4_ic_card_link)
            return inputStream
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        }
    }
}
