// Stand-in for the APK-expansion zipfile library (APKExpansionSupport, ZipResourceFile): reads the main and patch OBB zips.
package com.android.vending.expansion.zipfile

import android.content.Context
import com.google.android.vending.expansion.downloader.Helpers
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile

/** The entries of the expansion zips; the patch file's entries come before the main file's. */
class ZipResourceFile internal constructor(files: List<File>) {
    private val zips = files.map { ZipFile(it) }

    @Throws(IOException::class)
    fun getInputStream(assetPath: String): InputStream? =
        zips.firstNotNullOfOrNull { zip -> zip.getEntry(assetPath)?.let { zip.getInputStream(it) } }
}

object APKExpansionSupport {
    /** Opens those of the patch and main files that are on disk; with neither, the archive is empty. */
    @JvmStatic
    @Throws(IOException::class)
    fun getAPKExpansionZipFile(context: Context, mainVersion: Int, patchVersion: Int): ZipResourceFile {
        val folder = Helpers.getSaveFilePath(context)
        val names = listOf(
            Helpers.getExpansionAPKFileName(context, false, patchVersion),
            Helpers.getExpansionAPKFileName(context, true, mainVersion),
        )
        return ZipResourceFile(names.map { File(folder, it) }.filter { it.isFile })
    }
}
