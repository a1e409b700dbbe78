/*
 * Declares file operations addressed by a FileLocation plus a relative path, so callers never
 * build absolute paths themselves. Most operations report their outcome as a Boolean. Streamed
 * writes go through fileSink, which returns a Sink that the caller writes, flushes and closes, or
 * null when none is available.
 */
package com.dalralix.gumyocho.core

import kotlinx.coroutines.flow.Flow

interface FileSystem {
    fun getSeparator(): String

    fun filePath(
        location: FileLocation,
        relativePath: String,
    ): String

    fun getLocationParent(location: FileLocation): String

    fun fileExists(
        location: FileLocation,
        relativePath: String,
    ): Boolean

    fun writeFile(
        location: FileLocation,
        relativePath: String,
        fileName: String,
        contents: ByteArray,
    ): Boolean

    fun copyFiles(
        originLocation: FileLocation,
        originRelativePath: String,
        destinationLocation: FileLocation,
        destinationRelativePath: String,
    ): Boolean

    fun deleteZeroByteFiles(
        location: FileLocation,
        relativePath: String,
    ): Boolean

    /**
     * Refs come back as a Flow, so callers collect them inside a coroutine.
     */
    fun localAssetRefs(
        location: FileLocation,
        relativePath: String,
    ): Flow<String>

    fun fileSink(
        location: FileLocation,
        relativePath: String,
        fileName: String,
    ): Sink?

    fun deleteFiles(
        location: FileLocation,
        relativePath: String,
    ): Boolean
}
