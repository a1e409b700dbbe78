/*
 * Abstracts file writes, existence checks and deletes under two storage roots, so callers pass
 * only a location and relative path.
 */
package com.dalralix.gumyocho

import okio.Sink

interface FileSystem {
    val separator: String
    fun writeFile(location: FileLocation, relativePath: String, fileName: String, contents: ByteArray): Boolean
    fun fileSink(location: FileLocation, relativePath: String, fileName: String): Sink?
    fun fileExists(location: FileLocation, relativePath: String): Boolean
    fun deleteFile(location: FileLocation, relativePath: String): Boolean
}
