/*
 * Reads and writes the stored records of content assets and manages the files that belong to them
 * on disk. Queries either return SQLDelight flows that emit again whenever the table changes, or
 * run once as suspend calls on the helper's read dispatcher. Writes run on the write dispatcher,
 * and file work runs on the io dispatcher. Each asset's files sit in a folder built from its hash,
 * and the download, delete and vacuum methods keep each record's download state in step with those
 * files. URI sets larger than selectInMax are split into chunks of that size.
 */
package com.dalralix.gumyocho.content.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.mappers.assetMapper
import com.dalralix.gumyocho.content.ncs.mappers.assetRefMapper
import com.dalralix.gumyocho.content.ncs.network.NcsAssetProfile
import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState
import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.contentstore.db.AssetRecordQueries
import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.core.FileSystem
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.DeviceInfo
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsAsset
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import com.dalralix.gumyocho.models.content.NcsImageDensity
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.content.NcsLanguage

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

const val mp3FileName = "scenes.mp3"

internal class AssetRepository: HasDataStore, KoinComponent {
    private val log by injectLogger("AssetRepository")
    /**
     * Exposed through HasDataStore, so the helper extensions and VacuumAssetsCollector reach the
     * same queries and dispatchers as this class.
     */
    override val dbHelper: ContentDataStoreHelper = get()
    private val deviceInfo: DeviceInfo = get()
    /**
     * Internal so that VacuumAssetsCollector can delete folders through the same file system
     * instance.
     */
    internal val fileSystem: FileSystem = get()
    private val dispatchProvider: DispatchProvider = get()

    /**
     * Emits the first matching asset each time the table changes, and skips repeats that are
     * equal. When no row matches, first() throws NoSuchElementException and the flow ends with
     * that error.
     */
    fun select(identifier: Identifier.NcsAsset): Flow<NcsAsset>
        = dbHelper.assetQueries.selectByUri(identifier.uri, assetMapper)
            .asFlow()
            .mapToList(dbHelper.readDispatcher)
            .map { it.first() }
            .distinctUntilChanged()

    /**
     * Returns null when no record has this URI.
     */
    suspend fun selectSuspending(identifier: Identifier.NcsAsset): NcsAsset?
        = withContext(dbHelper.readDispatcher) {
        dbHelper.assetQueries.selectByUri(identifier.uri, assetMapper)
            .executeAsList()
            .firstOrNull()
    }

    @Deprecated("Use suspending functions")
    fun selectBlocking(identifier: Identifier.NcsAsset): NcsAsset?
        = dbHelper.assetQueries.selectByUri(identifier.uri, assetMapper)
            .executeAsList()
            .firstOrNull()

    /**
     * Maps rows with assetRefMapper, unlike the single-asset lookups, which use assetMapper.
     */
    internal suspend fun selectAllByParent(identifier: Identifier.NcsDocument): List<NcsAsset>
        = withContext(dbHelper.readDispatcher) {
        dbHelper.assetQueries.selectAllByParentUri(identifier.uri, assetRefMapper)
            .executeAsList()
    }

    internal suspend fun selectRefsByParent(
        identifier: Identifier.NcsDocument,
        language: NcsLanguage,
    ): List<String>
        = withContext(dbHelper.readDispatcher) {
        dbHelper.assetQueries.selectRefsByParentLanguage(
            identifier.uri,
            language.tag
        )
            .executeAsList()
    }

    /**
     * Adds up the durations of the document's assets in the given language. The result is null
     * when no row matches, because SQL SUM over zero rows is NULL.
     */
    internal suspend fun selectDurationByParent(
        identifier: Identifier.NcsDocument,
        language: NcsLanguage
    ): Double?
        = withContext(dbHelper.readDispatcher) {
        dbHelper.assetQueries
            .selectDurationByParentUri(identifier.uri, language.tag)
            .executeAsOneOrNull()
            ?.SUM
    }

    /**
     * flowOn moves the query notifications to the read dispatcher, and mapping runs on the map
     * dispatcher. The flow emits null while no asset matches.
     */
    internal fun selectDurationByParentFlow(
        identifier: Identifier.NcsDocument,
        language: NcsLanguage
    ): Flow<Double?>
        = dbHelper.assetQueries
        .selectDurationByParentUri(identifier.uri, language.tag)
        .asFlow()
        .flowOn(dbHelper.readDispatcher)
        .mapToOneOrNull(dbHelper.mapDispatcher)
        .map { it?.SUM }

    /**
     * distinctUntilChanged compares the raw ref strings before they are wrapped, so an unchanged
     * list is not wrapped or emitted again.
     */
    internal fun selectNotDownloadedByParent(
        identifier: Identifier.NcsDocument,
        language: NcsLanguage
    ): Flow<List<Identifier.NcsAsset>>
        = dbHelper.assetQueries.selectUndownloadedByParentUri(identifier.uri, language.tag)
        .asFlow()
        .flowOn(dbHelper.readDispatcher)
        .mapToList(dbHelper.mapDispatcher)
        .distinctUntilChanged()
        .map { refs -> refs.map { Identifier.NcsAsset(it) } }

    internal suspend fun selectNotDownloadedByParentSuspending(
        identifier: Identifier.NcsDocument,
        language: NcsLanguage
    ): List<Identifier.NcsAsset>
        = withContext(dbHelper.readDispatcher) {
        dbHelper.assetQueries.selectUndownloadedByParentUri(identifier.uri, language.tag)
            .executeAsList()
            .map { Identifier.NcsAsset(it) }
    }

    /**
     * The size check counts duplicates, so a collection with repeated URIs can take the chunked
     * path even though it has fewer distinct values.
     */
    fun selectIn(uris: Collection<String>): Flow<List<NcsAsset>> {
        // Sets larger than 200 URIs are queried in chunks and combined into one flow.
        return when (uris.size) {
            0 -> flowOf(emptyList())
            in 0..selectInMax -> dbHelper.assetQueries.selectIn(uris, assetMapper)
                .asFlow()
                .flowOn(dbHelper.readDispatcher)
                .mapToList(dbHelper.mapDispatcher)
                .distinctUntilChanged()
            else -> uris.chunked(selectInMax) {
                    dbHelper.assetQueries.selectIn(it, assetMapper)
                        .asFlow()
                        .flowOn(dbHelper.readDispatcher)
                        .mapToList(dbHelper.mapDispatcher)
                        .distinctUntilChanged()
                }
                .toList()
                .toTypedArray()
                .chunkedBySizeFlow()
        }
    }

    /**
     * Removes duplicate URIs before chunking, runs one query per chunk and joins the results in
     * chunk order.
     */
    suspend fun selectInSuspending(uris: Collection<String>): List<NcsAsset> {
        return if(uris.isEmpty()) emptyList()
        else withContext(dbHelper.readDispatcher) {
            uris.toSet()
                .chunked(selectInMax)
                .map { subset ->
                    dbHelper.assetQueries.selectIn(subset, assetMapper).executeAsList()
                }
                .flatten()
        }
    }

    /**
     * Duplicates are removed first, so an asset is counted once. A record with a null fileSize
     * adds 0. For example, sizes 100, null and 50 give 150.
     */
    suspend fun selectInFileSizeSuspending(uris: Collection<String>): Long {
        if(uris.isEmpty()) return 0L
        val uriSet = uris.toSet()
        return withContext(dbHelper.readDispatcher) {
            uriSet.chunked(selectInMax)
                .sumOf { subset ->
                    dbHelper.assetQueries.selectIn(subset).executeAsList().sumOf { it.fileSize ?: 0L }
                }
        }
    }

    @Deprecated("Use suspending functions")
    fun selectInBlocking(uris: Collection<String>): List<NcsAsset> {
        return if(uris.isEmpty()) emptyList()
        else uris.toSet()
            .chunked(selectInMax)
            .map { subset ->
                dbHelper.assetQueries.selectIn(subset, assetMapper).executeAsList()
            }
            .flatten()
    }

    /**
     * Only the enum ordinal is stored, so reordering NcsAssetDownloadState changes what existing
     * rows mean. Each distinct ref gets its own update statement.
     */
    internal suspend fun updateDownloadStatus(
        refs: Collection<String>,
        downloadState: NcsAssetDownloadState
    ) {
        if(refs.isNotEmpty()) {
            withContext(dbHelper.writeDispatcher) {
                refs.toSet().forEach { ref ->
                    dbHelper.assetQueries.updateDownloadedByUri(
                        downloadState.ordinal,
                        ref
                    )
                }
            }
        }
    }

    internal suspend fun updateDownloadStatus(
        ref: String,
        downloadState: NcsAssetDownloadState
    ) {
        // A blank ref is ignored, and no statement runs for it.
        if(ref.isNotBlank()) {
            withContext(dbHelper.writeDispatcher) {
                dbHelper.assetQueries.updateDownloadedByUri(
                    downloadState.ordinal,
                    ref
                )
            }
        }
    }

    /**
     * Joins the hash and the image file name with a hyphen. The density falls back to the device's
     * density when the descriptor gives none.
     */
    fun getImageAssetName(
        descriptor: ImageAssetDescriptor
    ): String =
        "${descriptor.identifier.hash}-${getImageFileName(
                sizeProfile = descriptor.sizeProfile,
                imageFormat = descriptor.format,
                imageDensity = descriptor.density ?: deviceInfo.displayDensity)
        }"

    /**
     * Gives a path relative to the Documents location with no leading slash. assetFileExists adds
     * the slash later.
     */
    fun getImageAssetFilePath(
        descriptor: ImageAssetDescriptor
    ): String =
        "${getDirectoryPathFor(descriptor.identifier)}/${getImageFileName(
                sizeProfile = descriptor.sizeProfile,
                imageFormat = descriptor.format,
                imageDensity = descriptor.density ?: deviceInfo.displayDensity)
        }"

    /**
     * Downloads the audio file of [identifier] through [download] (hash with profile, location, folder, file
     * name) and stores the outcome as the asset's download state; true once the file is downloaded.
     */
    internal suspend fun startDownload(
        download: (String, FileLocation, String, String) -> Flow<NetworkDownloadState<Unit>>,
        identifier: Identifier.NcsAsset,
    ): Boolean {
        // Only the final state of the download flow counts. A flow that ends without emitting
        // gives null, which is stored as DownloadError.
        val result = download(getAudioAssetName(identifier), FileLocation.Documents, getDirectoryPathFor(identifier), "audio.mp3")
            .lastOrNull()
        val downloaded = result is NetworkDownloadState.Success
        updateDownloadStatus(
            identifier.ref,
            if (downloaded) NcsAssetDownloadState.Downloaded else NcsAssetDownloadState.DownloadError
        )
        return downloaded
    }

    /**
     * This name is only used for the download request. On disk the file is saved as audio.mp3
     * inside the asset's folder.
     */
    fun getAudioAssetName(identifier: Identifier.NcsAsset): String = "${identifier.hash}-scenes.mp3"

    /**
     * Resolves the relative audio path to a full path under Documents.
     */
    fun getAudioAssetFilePath(identifier: Identifier.NcsAsset): String = fileSystem.filePath(
        location = FileLocation.Documents,
        relativePath = "/${getAudioAssetPath(identifier)}"
    )

    internal fun getAudioAssetPath(identifier: Identifier.NcsAsset): String = "${getDirectoryPathFor(identifier)}/audio.mp3"

    fun imageAssetFileExists(
        descriptor: ImageAssetDescriptor
    ): Boolean = assetFileExists(getImageAssetFilePath(descriptor))

    fun audioAssetFileExists(
        identifier: Identifier.NcsAsset
    ): Boolean = assetFileExists(getAudioAssetPath(identifier))

    internal fun selectAssetRecords(
        assetUris: Collection<String>
    ): Flow<List<AssetRecord>> {
        // Sets larger than 200 URIs are queried in chunks and combined into one flow.
        return when (assetUris.size) {
            0 -> flowOf(emptyList())
            in 0..selectInMax -> dbHelper.assetQueries.selectIn(assetUris)
                .asFlow()
                .flowOn(dbHelper.readDispatcher)
                .mapToList(dbHelper.mapDispatcher)
                .distinctUntilChanged()
            else -> assetUris.chunked(selectInMax) {
                    dbHelper.assetQueries.selectIn(it)
                        .asFlow()
                        .flowOn(dbHelper.readDispatcher)
                        .mapToList(dbHelper.mapDispatcher)
                        .distinctUntilChanged()
                }
                .toList()
                .toTypedArray()
                .chunkedBySizeFlow()
        }
    }

    /**
     * Files are deleted first, and then every record is reset, whatever the deletions returned.
     * The result is true only if every folder deletion reported success. Any exception gives
     * false, and if the deletion step throws, the reset step does not run.
     */
    internal suspend fun deleteAndResetAssets(
        assetIds: List<Identifier.NcsAsset>,
    ): Boolean {
        if(assetIds.isEmpty()) return true

        return try {
            val results =
                withContext(dispatchProvider.io) { assetIds.deleteResults(fileSystem) }

            withContext(dbHelper.writeDispatcher) { assetIds.resetAssets(dbHelper.assetQueries) }

            if(results.isEmpty()) true else results.all { it }
        } catch (e: Throwable) {
            log.e(e) { "Error when attempting to delete image asset files: ${e.printStackTrace()}" }
            false
        }
    }

    /**
     * Deletes the folder of each asset but leaves the download states unchanged, unlike
     * deleteAndResetAssets.
     */
    internal suspend fun deleteAssetFiles(assetIds: Collection<Identifier.NcsAsset>) {
        if(assetIds.isEmpty()) return

        withContext(dispatchProvider.io) { assetIds.deleteAssetFilesFor(fileSystem) }
    }

    /**
     * Any exception from the file system is logged and turned into false.
     */
    internal suspend fun deleteZeroByteFiles(): Boolean = withContext(dispatchProvider.io) {
        try {
            fileSystem.deleteZeroByteFiles(FileLocation.Documents, "$assetRoot")
        } catch (e: Throwable) {
            log.e(e) { "Error when attempting to delete All asset files: ${e.printStackTrace()}" }
            false
        }
    }

    // Removes local asset files that no longer have a record; true when every removal succeeded.
    internal suspend fun vacuumAssets(): Boolean = fileSystem.localAssetRefs(
        location = FileLocation.Documents,
        relativePath = "$assetRoot"
    )
        .map { ref ->
            val identifier = Identifier.NcsAsset(ref)
            // A local folder whose ref has no record is deleted. A ref that still has a record
            // counts as success, so an empty asset root gives true.
            if(selectSuspending(identifier) == null) deleteAssetFile(getDirectoryPathFor(identifier)) else true
        }
        .fold(true) { acc, next -> acc && next }

    /**
     * Each row carries a file-size SUM for one episode and one download state. Rows are grouped by
     * episode, Downloaded sizes go to one total and every other state goes to the other. For
     * example, rows of 300 Downloaded and 200 not downloaded give 300 and 200. The episode is kept
     * only when some bytes are downloaded and isDownloaded is false.
     */
    internal suspend fun getIncompleteAssets(language: NcsLanguage): List<NcsEpisodeDownload> =
        withContext(dbHelper.readDispatcher) {
        dbHelper.assetQueries.selectDownloadedWithFileSizeByParentLanguage(language.tag)
            .executeAsList()
            .groupBy { it.episodeUri }
            .entries
            .map {
                var downloadedSize = 0L
                var notDownloadedSize = 0L
                it.value.forEach { record ->
                    if(record.downloadState == NcsAssetDownloadState.Downloaded.ordinal)
                        downloadedSize += record.SUM ?: 0L
                    else
                        notDownloadedSize += record.SUM ?: 0L
                }
                NcsEpisodeDownload(
                    identifier = Identifier.NcsDocument(it.key),
                    downloadedFileSize = downloadedSize,
                    unDownloadedFileSize = notDownloadedSize
                )
            }
            .filter { it.downloadedFileSize > 0L && !it.isDownloaded }
    }

    /**
     * Records are removed before the try block, so a database failure is thrown to the caller
     * instead of becoming false. Only the file deletion is caught.
     */
    internal suspend fun deleteAllAssetFiles(): Boolean = withContext(dispatchProvider.io) {
        withContext(dbHelper.writeDispatcher) { dbHelper.deleteAllAssetRecords() }
        try {
            fileSystem.deleteFiles(FileLocation.Documents, "$assetRoot")
        } catch (e: Throwable) {
            log.e(e) { "Error when attempting to delete All asset files: ${e.printStackTrace()}" }
            false
        }
    }

    /** Deletes each asset's folder; one result per asset, in order. */
    private fun List<Identifier.NcsAsset>.deleteResults(fileSystem: FileSystem): List<Boolean> =
        map { fileSystem.deleteFiles(FileLocation.Documents, getDirectoryPathFor(it)) }

    /** Marks the assets not downloaded, at most 200 a statement. */
    private fun List<Identifier.NcsAsset>.resetAssets(assetQueries: AssetRecordQueries) =
        chunked(selectInMax).forEach { chunk -> assetQueries.resetDownloadedStatusIn(chunk.map { it.ref }) }

    /**
     * Results of the single deletions are dropped.
     */
    private fun Collection<Identifier.NcsAsset>.deleteAssetFilesFor(fileSystem: FileSystem) =
        forEach { fileSystem.deleteFiles(FileLocation.Documents, getDirectoryPathFor(it)) }

    internal suspend fun deleteAssetFile(relativePath: String): Boolean
        = withContext(dispatchProvider.io) { fileSystem.deleteFiles(FileLocation.Documents, relativePath) }

    /**
     * Adds a leading slash to the relative path before checking the Documents location.
     */
    internal fun assetFileExists(relativePath: String): Boolean
        = fileSystem.fileExists(FileLocation.Documents, "/$relativePath")

    /**
     * Splits the files across two levels of folders taken from the first two characters of the
     * hash. For example, hash "abc123" gives "assets/a/b/abc123". A hash shorter than two
     * characters makes subSequence throw.
     */
    fun getDirectoryPathFor(
        identifier: Identifier.NcsAsset
    ): String
        = "${assetRoot}/${identifier.hash.subSequence(0,1)}/${identifier.hash.subSequence(1,2)}/${identifier.hash}"

    fun getImageFileName(
        descriptor: ImageAssetDescriptor
    ): String =
        getImageFileName(
            sizeProfile = descriptor.sizeProfile,
            imageFormat = descriptor.format,
            imageDensity = descriptor.density ?: deviceInfo.displayDensity
        )

    /**
     * FULL_WIDTH picks a profile from the screen width divided by the density multiple. For
     * example, 1080 px at multiple 3 is 360, which gives W360. 1284 px at 3 is 428, which gives
     * W428. 1440 px at 3 is 480, which gives ORIGINAL.
     */
    internal fun getImageFileName(
        sizeProfile: ImageSizeProfile,
        imageFormat: NcsImageFormat,
        imageDensity: NcsImageDensity = deviceInfo.displayDensity
    ): String =
        when(sizeProfile) {
            ImageSizeProfile.FULL_WIDTH -> {
                val widthPixels = deviceInfo.displayWidthPixels / imageDensity.multiple
                when {
                    widthPixels <= 360F -> NcsAssetProfile.W360
                    widthPixels <= 428F -> NcsAssetProfile.W428
                    else -> NcsAssetProfile.ORIGINAL
                }
            }
            ImageSizeProfile.H75 -> NcsAssetProfile.H75
            ImageSizeProfile.H150 -> NcsAssetProfile.H150
            ImageSizeProfile.ORIGINAL -> NcsAssetProfile.ORIGINAL
        }.urlSuffix(
            format = imageFormat,
            density = imageDensity
        )

    companion object {
        // Root folder under Documents for every asset path, for zero-byte cleanup, for vacuuming
        // and for deleting everything.
        const val assetRoot = "assets"
    }
}
