/*
 * Resolves a URI for the image of an ImageAssetDescriptor by trying three sources in turn: a file
 * already under the document directory, then a file bundled in the app's assets, then paths from
 * the interactor. getAssetPath drives this and calls getPreloadedFile only when the local file is
 * missing. getPreloadedFile copies the bundled file either to its final document-directory path or
 * into the cache directory. Relative repository paths become file URIs through toFullUriPath, and
 * dependencies are injected lazily through Koin.
 */
package com.dalralix.assetloader

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import com.dalralix.gumyocho.content.interactors.AssetInteractor
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import okio.buffer
import okio.sink
import okio.source
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AssetLoader : KoinComponent {
    private val applicationContext: Context by inject()
    private val documentDirectory: File by inject(named("documentDirectory"))
    /**
     * Joins a relative path onto the document directory, so "img/a.png" becomes
     * "<documentDirectory>/img/a.png".
     */
    val toFullPath: (String) -> String = { path -> "$documentDirectory/$path" }
    private val toFullUriPath: (String) -> String = { path -> "file://${toFullPath(path)}" }
    private val assetRepository: AssetRepository by inject()
    val assetInteractor: AssetInteractor by inject()

    sealed class PreloadFileResult

    class SuccessExactFile(val file: File) : PreloadFileResult()

    class SuccessThumbnailFile(val file: File) : PreloadFileResult()

    /**
     * Returns null when the asset directory lists no file or when copying throws IOException; only
     * the first listed file is ever used.
     */
    fun getPreloadedFile(descriptor: ImageAssetDescriptor): PreloadFileResult? {
        val directoryPath = assetRepository.getDirectoryPathFor(descriptor.identifier)
        val fileName = applicationContext.assets.list(directoryPath)?.firstOrNull()
        if (fileName != null) {
            val filePath = "$directoryPath/$fileName"
            // An exact file is one whose bundled name equals the expected image file name, and it
            // is copied to the final path; any other name is treated as a thumbnail.
            val isExactFile = assetRepository.getImageFileName(descriptor) == fileName
            try {
                val file: File = if (isExactFile) {
                    val outputFilePath = assetRepository.getImageAssetFilePath(descriptor)
                    val outputFile = Uri.parse(toFullUriPath(outputFilePath)).toFile()
                    // Creates missing parent directories so that opening the sink does not fail.
                    outputFile.parentFile?.apply {
                        if(!exists()) mkdirs()
                    }
                    outputFile
                } else {
                    // Prefixing the identifier hash keeps cached thumbnails from different
                    // descriptors apart when their bundled names match.
                    val descriptorHash = descriptor.identifier.hash
                    File(
                        applicationContext.cacheDir,
                        "${descriptorHash}_$fileName"
                    )
                }
                val fileSource = applicationContext.assets.open(filePath).source()
                val fileSink = file.sink().buffer()
                // Both use blocks close the source and the sink even if writeAll throws.
                fileSource.use {
                    fileSink.use {
                        fileSink.writeAll(fileSource)
                    }
                }
                return if (isExactFile) {
                    SuccessExactFile(file)
                } else {
                    SuccessThumbnailFile(file)
                }
            } catch (e: IOException) {
                Log.w("AssetLoader", "Failed processing preload image", e)
            }
        }
        return null
    }

    fun getLocalImageUri(descriptor: ImageAssetDescriptor): Uri {
        val outputFilePath = assetRepository.getImageAssetFilePath(descriptor)
        return Uri.parse(toFullUriPath(outputFilePath))
    }

    /**
     * The existence check and URI building run on the caller's thread, while flowOn moves the flow
     * bodies, including the asset copy, to Dispatchers.IO.
     */
    fun getAssetPath(descriptor: ImageAssetDescriptor): Flow<Uri?> {
        val localFilePath = assetRepository.getImageAssetFilePath(descriptor)
        val localImageUri = Uri.parse(toFullUriPath(localFilePath))
        val imageFile = localImageUri.toFile()

        return if (imageFile.exists()) {
            flow {
                emit(localImageUri)
            }
        } else {
            flow {
                // Null paths from the interactor map to null URIs in both interactor branches
                // below.
                emit(getPreloadedFile(descriptor))
            }.flatMapLatest { preloadedImageResult ->
                when (preloadedImageResult) {
                    is SuccessExactFile -> {
                        flow {
                            emit(Uri.fromFile(preloadedImageResult.file))
                        }
                    }
                    is SuccessThumbnailFile -> {
                        // A thumbnail URI is emitted first as a placeholder, and each later
                        // interactor path follows it.
                        assetInteractor
                            .getRelativeImageAssetPath(descriptor)
                            .map { it?.let { path -> Uri.parse(toFullUriPath(path)) } }
                            .onStart { emit(Uri.fromFile(preloadedImageResult.file)) }
                    }
                    // With no bundled file, only interactor results are emitted.
                    null -> {
                        assetInteractor
                            .getRelativeImageAssetPath(descriptor)
                            .map { it?.let { path -> Uri.parse(toFullUriPath(path)) } }
                    }
                }
            }
        }.flowOn(Dispatchers.IO)
    }
}
