package com.dalralix.zombiesrunclient.utils.expansion

import android.content.Context
import android.content.res.AssetManager

import com.dalralix.coreutils.StreamUtils
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.files.FileHandleGenerator

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

import kotlin.text.substringAfterLast
import kotlin.text.substringBeforeLast

/**
 * Provides a file handle generator that opens assets through [AssetManager.openFd].
 */
class DynamicAssetFileHandleGenerator(
    context: Context
) : FileHandleGenerator {
    /**
     * The asset manager is read once from the context passed at construction.
     */
    val assetManager: AssetManager = context.assets

    override fun createFileHandle(relativePath: String): FileHandle? {
        // Returns null rather than a handle that would fail on open.
        if (!exists(relativePath)) return null

        return DynamicAssetFileHandle(relativePath)
    }

    override fun exists(relativePath: String): Boolean {
        // With no "/" in the path, the asset root is listed as the folder.
        val folder = relativePath.substringBeforeLast("/", "")

        // A path counts as present when an entry in its folder matches its file name, ignoring case;
        // a null listing means absent.
        return assetManager.list(folder)
            ?.firstOrNull { fileName ->
                relativePath.substringAfterLast("/").equals(fileName, ignoreCase=true)
            } != null
    }

    companion object {
        val TAG = "DynamicAssetFileHandleGenerator"
    }

    // region - Asset File Handle

    private inner class DynamicAssetFileHandle(
        val path: String
    ): FileHandle {
        /**
         * The key is always the path, and assignments are ignored.
         */
        override fun getCacheKey(): String = path

        override fun setCacheKey(cacheKey: String?) {}

        private var stream: InputStream? = null

        /**
         * Returns null on IOException, which openFd raises for assets stored compressed.
         */
        override fun open(): InputStream? {
            return try {
                val newStream = BufferedInputStream(
                    /* in = */ assetManager.openFd(path).createInputStream(),
                    /* size = */ 4096
                )

                // Only the most recently opened stream is kept for close().
                stream = newStream

                newStream
            } catch (e: IOException) {
                null
            }
        }

        @Throws(IOException::class)
        override fun close() {
            StreamUtils.closeQuietly(stream)
            stream = null
        }
    }

    // endregion
}
