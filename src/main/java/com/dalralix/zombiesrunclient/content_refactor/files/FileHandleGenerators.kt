/*
 * Resolves where content files are read from, layering downloaded document bundles over preloaded
 * content packed in the APK expansion file. On construction it loads a register mapping group/id
 * keys to downloaded bundle directories. Lazily built generators pick a storage root and open the
 * expansion file, and per-bundle versioned generators are created on demand and cached, with the
 * newest registered download added as a version. A reactive helper scans downloaded mission
 * folders off the main thread, and a cleanup method deletes legacy directories.
 */
package com.dalralix.zombiesrunclient.content_refactor.files

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log

import com.android.vending.expansion.zipfile.APKExpansionSupport
import com.android.vending.expansion.zipfile.ZipResourceFile
import com.dalralix.coreutils.files.FileHandleGenerator
import com.dalralix.coreutils.files.VersionedFileHandleGenerator
import com.dalralix.coreutils.files.WrappingHandleGenerator
import com.dalralix.zombiepress.client.documents.files.DocumentBundleRegister
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.utils.GsonUtils
import com.dalralix.zombiesrunclient.utils.expansion.OBBFileHandleGenerator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class FileHandleGenerators(val context: Context) {

    /**
     * Cache of per-bundle generators keyed by separator, group identifier, separator, doc id;
     * entries are only added, never evicted.
     */
    internal val documentBundleVersionedFileHandleGenerators =
        ConcurrentHashMap<String, VersionedFileHandleGenerator>()
    /**
     * Null when the register file could not be loaded; lookups then find no downloaded versions.
     */
    internal var downloadedDocumentBundleRegister: Map<String, List<String>>? = null

    init {
        // The register is read from internal storage, not from deviceStorageLocation.
        val registerFile = File(context.filesDir.absolutePath, "registers/docBundleRegister.json")
        val documentBundleRegister =
            GsonUtils.loadGsonedObjectFromFile(DocumentBundleRegister::class.java, registerFile)

        downloadedDocumentBundleRegister = documentBundleRegister?.entries
    }

    val deviceStorageLocation: File by lazy {
        val externalFilesDir = context.getExternalFilesDir(null)

        // Computed once on first access; external storage is used only if it is mounted and the
        // app directory exists, otherwise internal files are used for the object's lifetime.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED || externalFilesDir == null) {
            context.filesDir
        } else {
            externalFilesDir
        }
    }

    val preloadFileHandleGenerator: FileHandleGenerator by lazy {
        // If opening the expansion file throws, the lazy value stays uninitialized, so the next
        // access tries again.
        val apkExpansionZipFile: ZipResourceFile = try {
            APKExpansionSupport.getAPKExpansionZipFile(
                context,
                287,
                0
            )
        } catch (e: IOException) {
            Log.e("OBB_LOADING", "Error unzipping OBB for preload content", e)
            throw RuntimeException("Error unzipping OBB for preload content", e)
        }
        OBBFileHandleGenerator(apkExpansionZipFile)
    }

    val manifestVersionedFileHandleGenerator: VersionedFileHandleGenerator by lazy {
        // Downloads under the storage root are layered over the manifest folder inside the
        // expansion file; first use also opens the expansion file.
        VersionedFileHandleGenerator(
            File(deviceStorageLocation, "downloads/content/manifest"),
            WrappingHandleGenerator(
                preloadFileHandleGenerator,
                File("contents/manifest")
            )
        )
    }

    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles()!!) {
                deleteRecursive(child)
            }
        }
        fileOrDirectory.delete()
    }

    /**
     * Recursive fallback size sum in bytes; an unlistable folder counts as 0.
     */
    private fun getFolderSize(folder: File): Long {
        return folder
            .listFiles()
            ?.map { f -> if (f.isFile) f.length() else getFolderSize(f) }
            ?.sum() ?: 0
    }

    private fun getLastDownloadedDocumentBundleRegisterEntry(
        docGroup: DocumentGroup,
        docId: String
    ): String? {
        val key = docGroup.identifierString + "/" + docId
        val registerList = downloadedDocumentBundleRegister?.get(key)

        // The last list element is taken as the most recent download, e.g. ["a", "b"] gives "b"; a
        // missing or empty list gives null.
        return if (registerList.isNullOrEmpty()) null else registerList[registerList.size - 1]
    }

    /**
     * Removes the old registers folder and the old downloads/contents tree from the storage root.
     */
    fun deleteLegacyDocBundleDir() {
        val registersDir = File(deviceStorageLocation, "registers")
        deleteRecursive(registersDir)

        val contentsDir = File(deviceStorageLocation, "downloads/contents")
        deleteRecursive(contentsDir)
    }

    /**
     * Emits the names of mission bundle folders whose total file size exceeds 5000 bytes; work
     * runs on the IO scheduler and results arrive on the main thread.
     */
    fun downloadedMissionIds(): Single<List<String>> {
        return Single.fromCallable {
            val missionBundleDir =
                File(
                    deviceStorageLocation,
                    "downloads/content/document_bundles${File.separator}${DocumentGroup.MISSIONS.identifierString}${File.separator}"
                )

            val missionsToRemove = ArrayList<String>()

            val missionContentsFolders = missionBundleDir.listFiles()
            missionContentsFolders?.forEach { missionContentsFolder ->
                val missionContentsFolderDirectorySize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above the tree walk sums the size of every visited
                    // non-directory entry; older versions use the recursive listing.
                    val totalSize = AtomicLong(0)
                    val path = Paths.get(missionContentsFolder.toURI())

                    Files.walkFileTree(
                        path,
                        object : SimpleFileVisitor<Path>() {
                            override fun visitFile(
                                file: Path,
                                attrs: BasicFileAttributes
                            ): FileVisitResult {
                                totalSize.addAndGet(attrs.size())
                                return FileVisitResult.CONTINUE
                            }
                        })

                    totalSize.get()
                } else {
                    getFolderSize(missionContentsFolder)
                }
                if (missionContentsFolderDirectorySize > 5000) {
                    // The folder name is taken as the mission id, and a blank name is skipped.
                    val missionId = Uri.fromFile(missionContentsFolder).lastPathSegment ?: ""
                    if (missionId.isNotBlank()) {
                        missionsToRemove.add(missionId)
                    }
                }
            }

            missionsToRemove.toList()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getDocumentBundleVersionedFileHandleGenerator(
        docGroup: DocumentGroup,
        docId: String
    ): VersionedFileHandleGenerator {
        // For group identifier G and id D with a "/" separator the key is "/G/D", which also forms
        // the download and preload subpaths.
        val key = File.separator + docGroup.identifierString + File.separator + docId
        // Locking makes lookup, creation and insertion one step, so concurrent callers get the
        // same cached generator for a key.
        synchronized(documentBundleVersionedFileHandleGenerators) {
            var generator = documentBundleVersionedFileHandleGenerators[key]
            if (generator == null) {
                val downloadDirectory = File(
                    deviceStorageLocation,
                    "downloads/content/document_bundles$key"
                )
                val preloadDirectory = File("contents/document_bundles$key")
                val wrappedPreloadHandleGenerator = WrappingHandleGenerator(
                    preloadFileHandleGenerator,
                    preloadDirectory
                )
                generator = VersionedFileHandleGenerator(
                    downloadDirectory,
                    wrappedPreloadHandleGenerator
                )

                // If we've downloaded something to overwrite the bundle, add it as an available version
                val downloadedRegisterKey =
                    getLastDownloadedDocumentBundleRegisterEntry(docGroup, docId)
                // The register entry is a directory path; its existence is checked before it is
                // added, so an entry whose directory is missing leaves only the download and
                // preload layers.
                downloadedRegisterKey?.let { docBundleDownloadDirectory ->
                    val latestVersionRootDirectory = File(docBundleDownloadDirectory)
                    // Failsafe in case the downloaded contents have been erased from the device but the register wasn't cleaned up
                    if (latestVersionRootDirectory.exists()) {
                        generator.addVersion(latestVersionRootDirectory)
                    }
                }
                // The generator is cached even when no downloaded version was found, so later
                // register changes are not picked up for this key.
                documentBundleVersionedFileHandleGenerators[key] = generator
            }
            return generator
        }
    }
}
