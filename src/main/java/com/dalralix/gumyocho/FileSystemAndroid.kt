/*
 * Maps each FileLocation to a device directory and performs the file operations beneath it. Each
 * root uses app-specific external storage when it is mounted and available, and falls back to
 * internal storage otherwise. That choice is made lazily on first use and kept afterwards. Writers
 * create missing parent directories first, and on failure they log and return false or null
 * instead of throwing.
 */
package com.dalralix.gumyocho

import android.content.Context
import android.os.Environment
import android.util.Log

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import okio.Sink
import okio.sink

import org.koin.core.component.KoinComponent

class FileSystemAndroid(private val appContext: Context) : FileSystem, KoinComponent {
    val documentDirectory: File by lazy {
        // getExternalFilesDir can return null, and a null result forces internal filesDir even
        // when storage reports mounted.
        val extDir = appContext.getExternalFilesDir("")
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED &&
                extDir != null) {
            extDir
        }else {
            appContext.filesDir
        }
    }
    val cacheDirectory: File by lazy {
        val extDir = appContext.externalCacheDir
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED &&
                extDir != null) {
            extDir
        }else {
            appContext.cacheDir
        }
    }
    override val separator: String = File.separator
    private fun getLocationParent(location: FileLocation) = when (location) {
        FileLocation.Documents -> documentDirectory
        FileLocation.Cache -> cacheDirectory
    }

    override fun writeFile(location: FileLocation, relativePath: String, fileName: String, contents: ByteArray): Boolean {
        // The leading slash stays under the root because File(parent, child) resolves it beneath
        // parent, so "images" and "a.webp" give <documents>/images/a.webp.
        val writeFile = File(getLocationParent(location), "/$relativePath/$fileName")
        return try {
            writeFile.parentFile?.let {
                if(!it.exists()) it.mkdirs()
            }
            // Append is false, so any existing content is replaced.
            val bufferedOutputStream = BufferedOutputStream(FileOutputStream(writeFile, false))
            bufferedOutputStream.use {
                it.write(contents)
                it.flush()
            }
            true
        } catch(e: Exception) {
            Log.e("FileSystem", "Error writing file:/$relativePath/$fileName", e)
            false
        }
    }

    override fun fileSink(location: FileLocation, relativePath: String, fileName: String): Sink? {
        val writeFile = File(getLocationParent(location), "/$relativePath/$fileName")
        return try {
            writeFile.parentFile?.let {
                if(!it.exists()) it.mkdirs()
            }
            // The caller owns the returned Sink and must close it, and opening it truncates an
            // existing file.
            writeFile.createNewFile()
            writeFile.sink(false)
        } catch(e: Exception) {
            Log.e("FileSystem", "Error creating file:/$relativePath/$fileName", e)
            null
        }
    }

    override fun fileExists(location: FileLocation, relativePath: String): Boolean {
        return File(getLocationParent(location), "/$relativePath").exists()
    }

    override fun deleteFile(location: FileLocation, relativePath: String): Boolean {
        // Removes a directory together with everything inside it, not only single files.
        return File(getLocationParent(location), "/$relativePath").deleteRecursively()
    }
}
