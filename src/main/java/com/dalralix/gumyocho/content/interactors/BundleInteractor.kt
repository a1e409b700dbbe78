/*
 * Keeps the local content database in step with the bundle served by the content API. The public
 * update methods each take a shared mutex, raise the syncing flag and pass the network result to
 * updateLocalContent. That method maps the result to an UpdateResult, writes changed bundles to
 * the repository, removes dropped assets, starts audio downloads and can check content hashes.
 * Before a sync, the full and patch paths clear content when the API channel changed since the
 * last run, and they load an embedded preload bundle when the local copy is older.
 */
package com.dalralix.gumyocho.content.interactors

import co.touchlab.kermit.Logger

import com.russhwolf.settings.Settings
import com.dalralix.gumyocho.content.ncs.network.NcsApi
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NetworkState
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.content.repositories.BundleRepository
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class BundleInteractor: KoinComponent {
    companion object {
        /**
         * Settings key holding the name of the API channel used by the last full or patch sync;
         * deleteAllContentIfNeeded compares against it.
         */
        private const val key_lastEndpointChannel = "last_endpoint"
    }

    private val log: Logger by injectLogger("BundleInteractor")

    /**
     * Serializes the three update paths so that two syncs never write the repository at the same
     * time.
     */
    private val syncMutex = Mutex()
    /**
     * A snapshot of isSyncing for callers that are not collecting the flow.
     */
    val isSyncingNow: Boolean
        get() = isSyncing.value

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean>
        get() = _isSyncing

    private val appInfo: AppInfo by inject()
    private val api: NcsApi = get()
    private val assetInteractor: AssetInteractor by inject()
    private val audioAssetInteractor: AudioAssetInteractor by inject()
    private val bundleRepository: BundleRepository by inject()
    private val settings: Settings by inject()

    /**
     * A data class, so distinctUntilChanged in ncsMetadata drops emissions whose four values all
     * equal the previous ones.
     */
    data class NcsContentMetadata(
        val apiVersion: String,
        val bundleProfile: String,
        val channel: NcsChannel,
        val bundleSequence: Int?
    )

    /**
     * Built lazily on first access; it emits again whenever the API channel or the stored bundle
     * changes, with bundleSequence null while no bundle is stored.
     */
    val ncsMetadata: Flow<NcsContentMetadata> by lazy {
        api.channelFlow.combine(bundleRepository.getBundleFlow()) { channel, db ->
            NcsContentMetadata(
                api.apiVersion,
                api.bundleProfile,
                channel,
                db?.sequence_number
            )
        }.distinctUntilChanged()
    }

    /**
     * Returns early unless the API is on preloadChannel.
     */
    private suspend fun preloadData() {
        if(api.channel != preloadChannel) {
            log.d { "Preload: api channel:${api.channel} does not match preload channel:$preloadChannel" }
            return
        }

        val localBundle = bundleRepository.getBundle()
        // A missing bundle counts as sequence -1. For example, a local sequence of 10 against a
        // preloadSequenceNumber of 12 falls through and reloads, while 12 or higher is kept only
        // if episodes exist.
        if((localBundle?.sequence_number ?: -1) >= preloadSequenceNumber) {
            // Do we also have episodes?
            val episodeCount = bundleRepository.dbHelper.episodeQueries.countEpisodes().executeAsOneOrNull() ?: 0
            if(episodeCount != 0.toLong()) return
        }

        log.d { "Preload: Preloading Content DB" }

        // Existing content is wiped first so the decoded preload bundle replaces it rather than
        // merging into it.
        bundleRepository.deleteAllDBContent()
        val bundleDTO: NcsBundleDTO = api.networkJsonInstance.decodeFromString(preloadBundleString)
        bundleRepository.updateDBContent(bundleDTO)

        log.d { "Preload: Preloaded Bundle id ${bundleDTO.versionInfo.sequence}:${bundleDTO.versionInfo.patchSequence}" }
    }

    suspend fun updateAllContent(): Boolean {
        val result: UpdateResult

        // withLock runs its block exactly once, which lets the val result be assigned inside it.
        syncMutex.withLock {
            _isSyncing.value = true
            try {

            // Runs before preloadData so a channel switch clears old content and the preload check
            // then sees an empty database.
            deleteAllContentIfNeeded()

            preloadData()

            result = api.getLatestBundle().let { requestResult ->
                updateLocalContent(requestResult, false)
            }
            } finally {
                // Reset in finally so an exception or cancellation never leaves isSyncing stuck at
                // true.
                _isSyncing.value = false
            }
        }

        log.d { "Bundle FULL update finished with result: $result" }
        return result == UpdateResult.Success
    }

    /**
     * Returns true only if the update finished successfully.
     */
    suspend fun patchContent(): Boolean {
        val result: UpdateResult
        syncMutex.withLock {
            _isSyncing.value = true
            try {

            deleteAllContentIfNeeded()

            preloadData()

            // Re-evaluate previous result to see if we want a patch or if we're forcing a full
            result = when (val bundleInfo = bundleRepository.getBundle()) {
                null -> {
                    log.d { "No local content bundle, requesting full bundle" }
                    api.getLatestBundle().run { updateLocalContent(this, false) }
                }

                else -> {
                    log.d { "Local content bundle exits, requesting patch from ${bundleInfo.sequence_number}" }
                    api.getBundlePatch(bundleInfo.sequence_number).run { updateLocalContent(this, true) }
                }
            }.let { status ->
                when (status) {
                    UpdateResult.NeedsFullUpdate -> {
                        log.i { "Forcing a full bundle update!" }
                        api.getLatestBundle().run { updateLocalContent(this, false) }
                    }

                    else -> status
                }
            }
            } finally {
                _isSyncing.value = false
            }
        }

        log.d { "Bundle PATCH update finished with result: $result" }
        return result == UpdateResult.Success
    }

    /**
     * Unlike the other paths, it skips the channel check and the preload, and it does not update
     * the stored channel name. A null updateToSequence fetches the latest bundle.
     */
    suspend fun forceBundleUpdate(updateToSequence: Int? = null): Boolean {
        val result: UpdateResult

        log.d { "Bundle FULL update STARTED" }
        syncMutex.withLock {
            _isSyncing.value = true
            try {

            // Clearing the database first makes the fetched bundle be written as a fresh full
            // copy.
            bundleRepository.deleteAllDBContent()

            result = updateLocalContent(
                updateToSequence?.let { sequence -> api.getBundle(sequence) } ?: api.getLatestBundle(),
                false
            )
            } finally {
                _isSyncing.value = false
            }
        }

        log.d { "Bundle FULL update finished with result: $result" }
        return result == UpdateResult.Success
    }

    private suspend fun deleteAllContentIfNeeded() {
        // should we delete content (was previous endpoint different?)
        val lastChannelName = settings.getStringOrNull(key_lastEndpointChannel)
        // On the first run the key is absent, so nothing is deleted and only the current channel
        // is recorded.
        if (lastChannelName != null && lastChannelName != api.channel.name) {
            bundleRepository.deleteAllDBContent()
        }

        // update last network endpoint
        settings.putString(key_lastEndpointChannel, api.channel.name)
    }

    suspend fun deleteAllContent() = bundleRepository.deleteAllDBContent()

    private suspend fun updateLocalContent(
        bundleResult: NetworkState<NcsBundleDTO>,
        requestedPatch: Boolean
    ): UpdateResult {
        // Each branch of this when either returns an UpdateResult or yields the bundle DTO used
        // below.
        val bundleData = when (bundleResult) {
            is NetworkState.Empty -> {
                log.i { "Bundle request response was empty, no changes" }
                return UpdateResult.Success
            }

            is NetworkState.Error -> {
                // Branch order matters: 304 is matched before the Int.MIN_VALUE..<400 range, so it
                // counts as Success. 502 and 503 are logged at debug level, and 501 or 504 reach
                // the else branch. Every code except 304 ends in Fail.
                when (bundleResult.httpErrorCode) {
                    null -> log.w(bundleResult.ex) { "Bundle request failed with error:${bundleResult.message}" }
                    502, 503 -> log.d(bundleResult.ex) { "Bundle request failed with HTTP error (${bundleResult.httpErrorCode}):${bundleResult.message}" }

                    // the server is saying current bundle
                    304 -> {
                        return UpdateResult.Success
                    }

                    in 400..<500 -> {
                        log.e(bundleResult.ex) {
                            "Bundle request failed with HTTP client error (${bundleResult.httpErrorCode}):${bundleResult.message}"
                        }
                    }

                    500 -> log.e(bundleResult.ex) { "Bundle request failed with HTTP server error (${bundleResult.httpErrorCode}):${bundleResult.message}" }

                    in Int.MIN_VALUE..<400 -> log.d(bundleResult.ex) { "Bundle request failed with HTTP error (${bundleResult.httpErrorCode}):${bundleResult.message}" }

                    else -> {
                        log.w(bundleResult.ex) { "Bundle request failed with error(${bundleResult.httpErrorCode}):${bundleResult.message}"}
                    }
                }

                return UpdateResult.Fail
            }

            is NetworkState.Success -> bundleResult.data
        }

        // Only logged; the full bundle is still applied normally.
        if (requestedPatch && !bundleData.isPatch) {
            log.w { "Requested bundle patch, but server returned full bundle" }
        }

        log.d { "Checking bundle for changes" }

        // An unchanged bundle counts as success and skips the writes, asset cleanup and downloads.
        if (!bundleRepository.bundleHasChanged(bundleData)) return UpdateResult.Success

        log.d { "Bundle has changed, updating" }

        // A failed update was rolled back whole, so the stored bundle stays and the next sync tries
        // again.
        val updateBundleResults = try {
            bundleRepository.updateDBContent(bundleData)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still cancels instead of being turned into
            // Fail.
            if (e is CancellationException) throw e
            return UpdateResult.Fail
        }
        if (updateBundleResults.assetIdsForDeletion.isNotEmpty()) {
            // a failed deletion is only logged
            if(!assetInteractor.deleteAssetFiles(
                updateBundleResults.assetIdsForDeletion.map {
                    Identifier.NcsAsset(it)
                }
            )) {
                log.i { "deletion of assets failed" }
            }
        }

        // Asset cleanup runs at most once per app version, the first time a changed bundle is
        // applied after an install or upgrade.
        if (settings.getStringOrNull("vacuumVersion") != appInfo.appVersion) {
            assetInteractor.cleanUpAssets()
            settings.putString("vacuumVersion", appInfo.appVersion)
        }

        log.d { "Launching Updated Audio Asset Download" }
        audioAssetInteractor.downloadUpdatedAudioAssets()

        // With validation off, any applied bundle counts as success.
        if (!appInfo.enableBundleHashValidation)
            return UpdateResult.Success

        if (bundleRepository.contentHashesMatchBundle(bundleData.versionInfo.bundleHash)){
            log.d { "Bundle Update Finished Successfully" }
            return UpdateResult.Success
        }

        val err = Throwable("Hash validation failed! requestedPatch:$requestedPatch receivedPatch:${bundleData.isPatch}")
        log.e(err) { "Unable to verify local content with bundle: ${bundleData.versionInfo}" }

        // The written content is not undone here. A patch mismatch asks the caller for a full
        // bundle, while a full bundle mismatch has no further fallback.
        return if (bundleData.isPatch) {
            UpdateResult.NeedsFullUpdate
        } else {
            UpdateResult.Fail
        }
    }

    /**
     * Private results of updateLocalContent; each public method reduces them to a Boolean that is
     * true only for Success.
     */
    private enum class UpdateResult {
        Success,
        Fail,
        NeedsFullUpdate
    }
}
