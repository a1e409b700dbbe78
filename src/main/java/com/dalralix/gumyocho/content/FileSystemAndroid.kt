/*
 * Maps each FileLocation to a root directory, preferring app-specific external storage and falling
 * back to internal storage when external storage is not mounted, then runs file operations on
 * paths relative to that root. Every operation builds its File from getLocationParentFile plus the
 * relative path. writeFile writes straight to the target. The Sink from fileSink stages bytes in a
 * cache temp file and copies them to the target only on a finished close. copyFiles, writeFile and
 * fileSink log failures and return false or null instead of throwing.
 */
package com.dalralix.gumyocho.content

import android.content.Context
import android.os.Environment

import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.core.FileSystem
import com.dalralix.gumyocho.core.Sink
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.di.injectLogger

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID

import kotlin.io.copyTo
import kotlin.io.deleteRecursively
import kotlin.io.copyRecursively
import kotlin.io.use

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FileSystemAndroid(
    private val appContext: Context
) : KoinComponent,
      FileSystem {

    private val log by injectLogger("FileSystemAndroid")

    private val dispatchProvider: DispatchProvider by inject()

    /**
     * Resolved once, on first access: getExternalFilesDir("") is used only when storage state is
     * MEDIA_MOUNTED and the path is non-null, otherwise filesDir. The state is not checked again,
     * so the choice holds for this object's lifetime.
     */
    val documentDirectory : File by lazy {
        with (appContext) {
            val path = getExternalFilesDir("")
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && path != null)
                path
            else
                filesDir
        }
    }

    /**
     * Same rule as documentDirectory, choosing between externalCacheDir and internal cacheDir.
     */
    val cacheDirectory : File by lazy {
        with (appContext) {
            val path = externalCacheDir
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && path != null)
                path
            else
                cacheDir
        }
    }

    override fun getSeparator(): String = File.separator

    override fun getLocationParent(location: FileLocation): String = when (location) {
        FileLocation.Documents -> documentDirectory.path
        FileLocation.Cache -> cacheDirectory.path
    }

    /**
     * File form of getLocationParent, which every operation below uses as its root.
     */
    fun getLocationParentFile(location: FileLocation): File = when (location) {
        FileLocation.Documents -> documentDirectory
        FileLocation.Cache -> cacheDirectory
    }

    override fun copyFiles(
        originLocation: FileLocation,
        originRelativePath: String,
        destinationLocation: FileLocation,
        destinationRelativePath: String
    ): Boolean {
        return try {
            // File(parent, "/x") joins the child onto the parent rather than treating it as
            // absolute, so "a/b" resolves to root/a/b.
            val srcDir = File(getLocationParentFile(originLocation), "/$originRelativePath")
            if (srcDir.exists()) {
                val destDir = File(getLocationParentFile(destinationLocation), "/$destinationRelativePath")
                // copyRecursively does not overwrite by default and fails on existing targets, so
                // the old destination is removed first.
                if (destDir.exists()) {
                    destDir.deleteRecursively()
                }
                srcDir.copyRecursively(destDir)
            } else {
                false
            }
        } catch (e: Exception) {
            // Removes any partial copy so a failed copy leaves no destination behind; errors
            // during this cleanup are ignored.
            try {
                File(getLocationParentFile(destinationLocation), "/$destinationRelativePath").deleteRecursively()
            } catch (e: Exception) {
                // Do nothing
            }
            log.e(e) { "Error writing file:/$originRelativePath to $destinationRelativePath" }
            false
        }
    }

    override fun writeFile(
        location: FileLocation,
        relativePath: String,
        fileName: String,
        contents: ByteArray
    ): Boolean {
        // Built outside the try so the catch block can delete it.
        val f = File(getLocationParentFile(location), "/$relativePath/$fileName")
        try {
            val parent = f.parentFile
            // The check is true for both a missing parent and a null one; mkdirs creates the whole
            // chain.
            if (parent?.exists() != true) {
                parent?.mkdirs()
            }

            // append=false truncates an existing file; use closes the stream even when write
            // throws.
            BufferedOutputStream(FileOutputStream(f, false), 16384).use {
                it.write(contents)
                it.flush()
            }

            return true

        } catch (e: Exception) {
            // Removes the partly written file so a failed write leaves nothing behind.
            try { f.delete() } catch (e : Exception) { /* Do nothing */ }
            log.e(e) { "Error writing file:/$relativePath/$fileName" }
            return false
        }
    }

    // Writes go to a temp file in the cache directory; the data is copied to the destination
    // only when the sink is closed as finished
    override fun fileSink(location: FileLocation, relativePath: String, fileName: String): Sink? {
        return try {
            object : Sink {
                /**
                 * String literals are interned on the JVM, so every sink created here locks on the
                 * same monitor.
                 */
                private val lockObject = "LOCK"

                private var _outputStream: OutputStream? = null
                /**
                 * Opens the temp file stream on first write or flush. If opening fails, the error
                 * is logged and the field stays null, so that call does nothing and the next
                 * access retries.
                 */
                private val outputStream: OutputStream?
                    get() = run {
                        if (_outputStream == null) {
                            try {
                                _outputStream =
                                    BufferedOutputStream(FileOutputStream(tempFile, false), 16384)
                            } catch (e: Exception) {
                                log.e(e) { "Error opening file:/$relativePath/$fileName" }
                                null
                            }
                        }
                        _outputStream
                    }

                /**
                 * A random UUID name under a mirror of relativePath keeps sinks for the same
                 * target from sharing a temp file.
                 */
                val tempFile =
                    File(cacheDirectory, "/$relativePath/${UUID.randomUUID()}")

                val file =
                    File(getLocationParentFile(location), "/$relativePath/$fileName")

                private var finished: Boolean = false

                init {
                    val parent = tempFile.parentFile
                    if (parent?.exists() != true) {
                        parent?.mkdirs()
                    }

                    // If this throws, the surrounding catch in fileSink returns null.
                    tempFile.createNewFile()
                }

                override fun write(source: ByteArray) {
                    synchronized(lockObject) {
                        outputStream?.write(source)
                    }
                }

                override fun flush() {
                    synchronized(lockObject) {
                        outputStream?.flush()
                    }
                }

                override fun close(didFinish: Boolean) {
                    synchronized(lockObject) {
                        // Finished is sticky: after close(true), a later close(false) cannot mark
                        // the data as unfinished.
                        finished = finished || didFinish

                        try {
                            // Reads the backing field rather than the getter so that closing never
                            // opens a new stream.
                            _outputStream?.close()
                        } catch (e: Exception) {
                            log.e(e) { "Error closing file:/$relativePath/$fileName" }
                        }

                        if (finished && tempFile.exists()) {
                            val parent = file.parentFile
                            if (parent?.exists() != true) {
                                parent?.mkdirs()
                            }

                            // FileOutputStream without append replaces any existing target with
                            // the temp file's contents.
                            FileInputStream(tempFile).use { input ->
                                FileOutputStream(file).use { output ->
                                    input.copyTo(output, 32768)
                                }
                            }
                        }

                        // The temp file is deleted on every close, so data from a sink never
                        // closed as finished is discarded.
                        if (tempFile.exists()) {
                            tempFile.delete()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            log.e(e) { "Error creating file:/$relativePath/$fileName" }
            null
        }
    }

    override fun fileExists(location: FileLocation, relativePath: String): Boolean {
        return File(getLocationParentFile(location), "/$relativePath").exists()
    }

    override fun filePath(location: FileLocation, relativePath: String): String {
        // canonicalPath resolves "." and ".." segments and can throw IOException.
        return File(getLocationParentFile(location), "/$relativePath").canonicalPath
    }

    override fun deleteFiles(location: FileLocation, relativePath: String): Boolean {
        return File(getLocationParentFile(location), "/$relativePath").deleteRecursively()
    }

    override fun deleteZeroByteFiles(location: FileLocation, relativePath: String): Boolean {
        return File(getLocationParentFile(location), "/$relativePath").deleteZeroByteRecursively()
    }

    override fun localAssetRefs(location: FileLocation, relativePath: String): Flow<String> {
        // matches requires the whole name to be 7 to 40 lowercase hex digits, so "a1b2c3d" yields
        // "asset:a1b2c3d" while "a1b2c3d.png" is skipped. walkTopDown includes the root and
        // directories as well as files, and it runs only when the flow is collected.
        val hashRegex = Regex("[\\da-f]{7,40}")
        return File(getLocationParentFile(location), "/$relativePath")
            .walkTopDown()
            .asFlow()
            .map { it.name }
            .filter { hashRegex.matches(it) }
            .map { "asset:$it" }
    }
}
