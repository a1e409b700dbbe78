/*
 * Resolves, looks up, cleans up and deletes locally stored image assets, downloading an image
 * through NcsApi when its file is missing. AssetRepository builds file paths and names, checks
 * whether files exist and handles the stored asset records. A missing image resolves first to a
 * copy in another size profile, if one exists, and then to the requested path once the download
 * succeeds. Concurrent requests for the same descriptor share one download through a map of shared
 * flows guarded by a mutex. Downloads run on an IO dispatcher limited to
 * NUMBER_CONCURRENT_DOWNLOADS parallel tasks.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.LoggingScope
import com.dalralix.gumyocho.content.ncs.network.NcsApi
import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsAsset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Caps how many downloads run at once, applied through limited on the IO dispatcher.
 */
private const val NUMBER_CONCURRENT_DOWNLOADS = 6

class AssetInteractor: KoinComponent {
    private val log by injectLogger("AssetInteractor")

    private val dispatchProvider: DispatchProvider by inject()

    /**
     * Lazy, so the limited dispatcher is built only when the first download starts.
     */
    private val imageDownloadDispatcher = lazy { dispatchProvider.io.limited(NUMBER_CONCURRENT_DOWNLOADS) }

    private val api: NcsApi by inject()
    private val assetRepository: AssetRepository by inject()

    /**
     * The order of the entries sets which other size profile getSecondaryImagePath prefers.
     */
    private val imageSizeProfiles = ImageSizeProfile.entries
    private val downloadingAssetsMutex = Mutex()
    /**
     * Holds the running download flow for each descriptor; an entry is removed once its download
     * reports success.
     */
    private val downloadingAssets = mutableMapOf<ImageAssetDescriptor, Flow<String?>>()

    /**
     * Both cleanup calls run before the results are combined, so vacuuming happens even when the
     * zero-byte pass returns false; the result is true only if both return true.
     */
    suspend fun cleanUpAssets(): Boolean = withContext(dispatchProvider.io) {
        val deletedZeroBytes = assetRepository.deleteZeroByteFiles()
        val deletedVacuum = assetRepository.vacuumAssets()
        log.d("DeletedZeroBytes:$deletedZeroBytes DeletedOrphanedAssets: $deletedVacuum")
        deletedZeroBytes && deletedVacuum
    }

    internal suspend fun deleteAssetFiles(assetIds: List<Identifier.NcsAsset>): Boolean {
        return assetRepository.deleteAndResetAssets(assetIds)
    }

    internal suspend fun deleteAllAssetFiles(): Boolean {
        return assetRepository.deleteAllAssetFiles()
    }

    /**
     * Collecting the refs into a set drops duplicate ids before the query.
     */
    fun selectAssets(assetIds: Iterable<Identifier.NcsAsset>): Flow<List<NcsAsset>> {
        return assetRepository.selectIn(assetIds.mapTo(mutableSetOf()) { it.ref })
    }

    suspend fun selectAssetsSuspending(assetIds: Collection<Identifier.NcsAsset>): List<NcsAsset> {
        return assetRepository.selectInSuspending(assetIds.mapTo(mutableSetOf()) { it.ref })
    }

    suspend fun selectAssetsFileSizeSuspending(assetIds: Collection<Identifier.NcsAsset>): Long {
        return assetRepository.selectInFileSizeSuspending(assetIds.mapTo(mutableSetOf()) { it.ref })
    }

    /**
     * Tries every size profile except the requested one, in entry order. The sequence is lazy, so
     * it stops at the first file that exists; it returns null when no other size is stored.
     */
    private suspend fun getSecondaryImagePath(imageDescriptor: ImageAssetDescriptor): String? {
        return withContext(dispatchProvider.io) {
            imageSizeProfiles
                .asSequence()
                .filter { it != imageDescriptor.sizeProfile }
                .map { imageDescriptor.copy(sizeProfile = it) }
                .map {
                    assetRepository.getImageAssetFilePath(it)
                }
                .firstOrNull {
                    assetRepository.assetFileExists(it)
                }
        }
    }

    /**
     * Only the existence checks run on the IO dispatcher; the path itself is built on the caller's
     * context.
     */
    suspend fun getExistingRelativeAssetPath(descriptor: ImageAssetDescriptor): String? {
        val primaryPath = assetRepository.getImageAssetFilePath(descriptor)
        return withContext(dispatchProvider.io) {
            if (assetRepository.assetFileExists(primaryPath)) {
                primaryPath
            } else {
                getSecondaryImagePath(descriptor)
            }
        }
    }

    fun getRelativeImageAssetPath(
        descriptor: ImageAssetDescriptor,
    ): Flow<String?> {
        val relativeImageAssetPath = assetRepository.getImageAssetFilePath(descriptor)
        // The existence check runs when this method is called, not when the flow is collected, so
        // a file written later is not seen by an already returned flow.
        return flowOf(assetRepository.assetFileExists(relativeImageAssetPath))
            .flatMapLatest { hasAsset ->
                if (hasAsset) {
                    flowOf(relativeImageAssetPath)
                } else {
                    // One shared download flow per descriptor while the download is running
                    downloadingAssetsMutex.withLock {
                        // One shared flow per descriptor, so concurrent callers join a single
                        // download instead of starting their own. The mutex guards the map
                        // lookup, insert and removal.
                        downloadingAssets[descriptor] ?: run {
                            // Found before the download starts and emitted first, so a caller can
                            // show another size while waiting; it may be null.
                            val existingPath = getSecondaryImagePath(descriptor)
                            val fileUrlName = assetRepository.getImageAssetName(descriptor)
                            val subDirectory = assetRepository.getDirectoryPathFor(descriptor.identifier)
                            val filename = assetRepository.getImageFileName(descriptor)

                            api.downloadAssetFile(
                                assetHashWithProfile = fileUrlName,
                                location = FileLocation.Documents,
                                relativePath = subDirectory,
                                fileName = filename
                            ).flowOn(
                                LoggingScope(
                                    imageDownloadDispatcher.value,
                                    log
                                ).coroutineContext
                            ).filter { networkDownloadState ->
                                networkDownloadState is NetworkDownloadState.Success
                            }.map { networkDownloadState ->
                                if (networkDownloadState is NetworkDownloadState.Success) {
                                    // Removing the entry makes later calls check the file again
                                    // rather than join a finished download.
                                    downloadingAssetsMutex.withLock { downloadingAssets.remove(descriptor) }
                                    relativeImageAssetPath
                                } else {
                                    throw IllegalStateException("Invalid Progress result. Should be filtered out here!")
                                }
                            }.onStart<String?> {
                                // The fallback path goes out first, before any download state.
                                emit(existingPath)
                            }.shareIn(
                                CoroutineScope(dispatchProvider.io),
                                SharingStarted.WhileSubscribed(stopTimeoutMillis = 1000),
                                replay = 1
                            ).transformWhile {
                                // Emits each path and stops collecting once the requested asset path arrives
                                emit(it)
                                // Returns false on the requested path, which ends collection. For
                                // example, a stored small copy's path is emitted and collection
                                // continues; the requested path arrives next and the flow
                                // completes.
                                it != relativeImageAssetPath
                            }.also {
                                // Stored while the mutex is still held, so a second caller for the
                                // same descriptor finds this flow.
                                downloadingAssets[descriptor] = it
                            }
                        }
                    }
                }
            }
    }
}
