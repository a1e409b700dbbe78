/*
 * Tracks and starts downloads of audio assets that belong to episode documents, and reports their
 * progress as flows. startDownloads and downloadUpdatedAudioAssets gather the missing asset ids
 * and pass them to startInternalAudioDownloads. That method claims the ids in downloadingAssets,
 * runs one coroutine per asset under a SupervisorJob, and records that job for its parent in
 * downloadingJobsState. getDownloadStates shares one state flow per set of refs and builds each
 * state from the stored asset records, plus whether the parent has an active job. Each change to
 * the job map is followed by a new downloadingStateReflowSignal value, which makes every open
 * state flow read the records again.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.LoggingScope
import com.dalralix.gumyocho.content.ncs.network.NcsApi
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NcsAdvert
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.defaultLanguage
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds the shared download bookkeeping. downloadingAssets and simpleDownloadStateCache are
 * changed only inside their own single-purpose contexts, and the writes to downloadingJobsState
 * run in downloadingJobsContext.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@Suppress("TooManyFunctions", "MagicNumber")
class AudioAssetInteractor : KoinComponent {

    internal val log by injectLogger("AudioAssetInteractor")

    /**
     * These are injected by Koin on first use. The context initializers below read
     * dispatchProvider, so it is resolved as soon as the object is built.
     */
    private val dispatchProvider: DispatchProvider by inject()
    internal val assetRepository: AssetRepository by inject()
    private val documentRepository: NcsDocumentRepository by inject()
    private val api: NcsApi by inject()

    /**
     * Every read and write of downloadingAssets runs inside withContext on this context, so
     * checking for an id and claiming it never interleave.
     */
    internal val downloadingAssetsContext = dispatchProvider.io.limited(1)
    /**
     * Holds the asset ids that a running batch has claimed. Ids are added when a batch starts and
     * removed when that batch's job completes.
     */
    internal val downloadingAssets: MutableSet<Identifier.NcsAsset> = mutableSetOf()

    internal val downloadingStatesContext = dispatchProvider.io.limited(1)
    /**
     * Keys are always Sets of refs, so ["a","b","a"] and ["b","a"] share one entry. The map is
     * read and written only on downloadingStatesContext.
     */
    internal val simpleDownloadStateCache: MutableMap<Collection<String>, Flow<DownloadState>> =
            mutableMapOf()

    /**
     * The byte counts in Downloading and Downloaded are sums of the fileSize values of the asset
     * records.
     */
    sealed class DownloadState {
        object NotDownloaded : DownloadState()
        object DownloadPending : DownloadState()
        data class Downloading(val totalRead: Long, val total: Long) : DownloadState()
        data class Downloaded(val size: Long) : DownloadState()
        data class Error(val message: String?, val ex: Throwable?) : DownloadState()
    }

    /**
     * Looks up the parent's refs in the requested language. If there are none it uses the English
     * refs, then follows the state of whichever list was found.
     */
    fun getDownloadStates(
        parent: Identifier.NcsDocument,
        language: NcsLanguage
    ): Flow<DownloadState> {
        val flow =
                flow {
                            // This runs once per collection, so refs added later are not picked up
                            // until the flow is collected again.
                            var assets = assetRepository.selectRefsByParent(parent, language)
                            if (assets.isEmpty()) {
                                assets = assetRepository.selectRefsByParent(parent, NcsLanguage.ENGLISH)
                            }
                            emit(assets)
                        }
                        .flatMapLatest { refs -> getDownloadStatesRefs(parent, refs) }
        return flow
    }

    fun getDownloadStates(
        parent: Identifier.NcsDocument,
        assets: Collection<Identifier.NcsAsset>
    ): Flow<DownloadState> {
        // Maps each asset to its ref and shares the same cache as the language overload.
        return getDownloadStatesRefs(parent, assets.map { it.ref })
    }

    fun audioAssetFileExists(identifier: Identifier.NcsAsset): Boolean =
            assetRepository.audioAssetFileExists(identifier)

    // Shares one download state flow per set of refs
    internal fun getDownloadStatesRefs(
        parent: Identifier.NcsDocument,
        keyRefs: Collection<String>
    ): Flow<DownloadState> =
            flowOf(keyRefs.toSet()).flatMapLatest { refs ->
                withContext(downloadingStatesContext) {
                    // The key is the refs alone, so when two parents share a set of refs, the flow
                    // is built with the uri of whichever caller created the entry. The entry stays
                    // until the flow's upstream completes.
                    simpleDownloadStateCache.getOrPut(refs) {
                        getDownloadStatesFlow(parent.uri.toString(), refs)
                    }
                }
            }

    /**
     * The value itself means nothing. Each new value restarts the flatMapLatest below, so every
     * open state flow re-reads its records and the current job map.
     */
    private val downloadingStateReflowSignal = MutableStateFlow(666)

    /**
     * On each signal value this builds a fresh pipeline. It maps record lists to states, drops
     * repeats, and ends the upstream after the first Downloaded or NotDownloaded. It then shares
     * the result through stateIn, which keeps its last value after the upstream ends.
     */
    internal fun getDownloadStatesFlow(
        parentUri: String,
        keyRefs: Set<String>
    ): Flow<DownloadState> =
            downloadingStateReflowSignal
                    .flatMapLatest {
                        // A new scope is made for each signal value. It is cancelled when
                        // downstream collection ends, including when flatMapLatest switches to the
                        // next signal, so the sharing coroutine does not outlive its use.
                        val stateScope = CoroutineScope(dispatchProvider.io)
                        assetRepository
                                .selectAssetRecords(keyRefs)
                                .map { assetRecords ->
                                    // A list read before the last write of jobs that have ended since maps to
                                    // NotDownloaded, so the records are read again once to decide.
                                    mapRecordsToDownloadState(assetRecords, parentUri).takeIf { it != DownloadState.NotDownloaded }
                                            ?: mapRecordsToDownloadState(assetRepository.selectAssetRecords(keyRefs).first(), parentUri)
                                }
                                .distinctUntilChanged()
                                .transformWhile { value ->
                                    emit(value)
                                    // Finished and idle states end the upstream, while Pending,
                                    // Downloading and Error keep watching the records. The shared
                                    // value stays at the last state until the signal fires again.
                                    when (value) {
                                        is DownloadState.Downloaded,
                                        DownloadState.NotDownloaded -> false
                                        else -> true
                                    }
                                }
                                .onCompletion {
                                    // NonCancellable lets the removal run even when cancellation
                                    // ends the flow. Running it on downloadingStatesContext keeps
                                    // it serialized with the getOrPut in getDownloadStatesRefs.
                                    withContext(NonCancellable + downloadingStatesContext) {
                                        simpleDownloadStateCache.remove(keyRefs)
                                    }
                                }
                                .stateIn(
                                        stateScope,
                                        SharingStarted.WhileSubscribed(),
                                        initialValue = DownloadState.NotDownloaded
                                )
                                .onCompletion { stateScope.cancel() }
                    }

    /** The download state of a parent's asset records, while its jobs run or after. */
    private fun mapRecordsToDownloadState(assetRecords: List<AssetRecord>, parentUri: String): DownloadState =
        when {
            // A parent with no records at all counts as not downloaded.
            assetRecords.isEmpty() -> DownloadState.NotDownloaded
            else -> {
                // The parent is rebuilt from its uri string. It counts as downloading if any of
                // its tracked SupervisorJobs is still active.
                val isDownloading = downloadingJobsState.value[Identifier.NcsDocument(parentUri)]?.any { it.isActive } ?: false
                // Records store the state as the enum's ordinal, so this comparison depends on the
                // order of NcsAssetDownloadState's constants.
                val downloadErrorRef = assetRecords.lastOrNull {
                    it.downloadState == NcsAssetDownloadState.DownloadError.ordinal
                }?.ref
                // Only records marked Downloaded add to the count, and they add their full size.
                // For records of 100, 200 and 300 bytes where only the second is done, the count
                // is 200 and the total is 600.
                val totalDownloadedBytes = assetRecords.sumOf {
                    if (it.downloadState == NcsAssetDownloadState.Downloaded.ordinal) it.fileSize else 0L
                }
                val totalFileSize = assetRecords.sumOf { it.fileSize }
                // With those numbers and an active job, the result is Downloading(200, 600). With
                // no active job it is NotDownloaded.
                log.d { "isDownloading:$isDownloading parentUri:$parentUri [$totalDownloadedBytes:$totalFileSize]" }
                when {
                    (isDownloading && totalDownloadedBytes == 0L) -> DownloadState.DownloadPending
                    // With no active job, a partial set reads as NotDownloaded.
                    !isDownloading && totalDownloadedBytes < totalFileSize -> DownloadState.NotDownloaded
                    // When every record is Downloaded, this gives Downloaded(600). Zero-sized
                    // records give Downloaded(0) once no job is active.
                    totalDownloadedBytes >= totalFileSize -> DownloadState.Downloaded(totalFileSize)
                    !isDownloading && downloadErrorRef != null -> DownloadState.Error("Error downloading asset $downloadErrorRef", null)
                    else -> DownloadState.Downloading(totalDownloadedBytes, totalFileSize)
                }
            }
        }

    // Cancels any download jobs of the given parent and re-reads the download states.
    fun cancelDownload(parentId: Identifier.NcsDocument) {
        // Cancelling a tracked SupervisorJob cancels its collection coroutine and all per-asset
        // downloads. The tracker coroutine then returns from join and removes the job from the
        // map.
        downloadingJobsState.value[parentId]?.forEach { it.cancel() }
        // Forces every open state flow to re-read now, rather than waiting for the tracker to
        // update the job map.
        downloadingStateReflowSignal.value = Random.nextInt()
    }

    /**
     * Bulk delete downloaded Audio Assets for an episode, and cancel any in progress downloads.
     * This will return assets to NotDownloaded state
     */
    fun deleteAudioAssets(episodeId: Identifier.NcsDocument) {
        // The downloads are cancelled and joined before any record is touched, so no running
        // download writes after the reset.
        LoggingScope(dispatchProvider.io, log).launch {
            withContext(downloadingJobsContext) {
                downloadingJobsState.value[episodeId]?.forEach { it.cancelAndJoin() }
                // The tracker coroutine of a cancelled batch later finds no entry for this parent
                // and leaves the map without it.
                downloadingJobsState.value = downloadingJobsState.value - episodeId
            }
            // The reset runs only when the parent has stored assets.
            val triples = assetRepository.selectAllByParent(episodeId)
            if (triples.isNotEmpty()) {
                assetRepository.deleteAndResetAssets(triples.map { it.identifier })
            }
        }
    }

    /**
     * Launch download coroutines for any updated audio assets, they may have been requested by
     * updated episodes and therefore not yet downloaded.
     */
    internal fun downloadUpdatedAudioAssets() {
        // Each item returned by getIncompleteAssets is used as a parent document. Its
        // not-downloaded children whose files are absent are passed to
        // startInternalAudioDownloads, which skips any that are already claimed.
        LoggingScope(dispatchProvider.io, log).launch {
            // For the moment only downloading in one language
            val language = defaultLanguage
            // Despite its name, this holds the result of getIncompleteAssets.
            val completeAssets = assetRepository.getIncompleteAssets(language = language)
            completeAssets.forEach { asset ->
                val incompleteAssets =
                        assetRepository
                                .selectNotDownloadedByParentSuspending(asset.identifier, language)
                                .filterNot { assetRepository.audioAssetFileExists(it) }

                // Parents are started one after another. Each call returns once its batch is
                // launched, so the downloads themselves overlap.
                log.d { "Downloading Incomplete audio: ${asset.identifier} assets:$incompleteAssets" }
                startInternalAudioDownloads(asset.identifier, language, incompleteAssets.toSet())
            }
        }
    }

    // Result of a single asset download
    internal data class UpdateData(
        val parent: Identifier.NcsDocument,
        val parentLanguage: NcsLanguage,
        val assetId: Identifier.NcsAsset,
        val didSucceed: Boolean
    )

    /**
     * Writes to downloadingJobsState run here, both in the tracker coroutine and in
     * deleteAudioAssets. The job map is also read directly outside this context.
     */
    internal val downloadingJobsContext = dispatchProvider.io.limited(1)
    /**
     * Maps each parent to one SupervisorJob per started batch. A parent is removed as soon as its
     * last job ends, so stored lists are never empty.
     */
    internal val downloadingJobsState =
            MutableStateFlow<Map<Identifier.NcsDocument, List<Job>>>(emptyMap())

    /**
     * Gives a snapshot of the parents with at least one tracked batch.
     */
    val downloadingDocuments: Set<Identifier.NcsDocument>
        get() = downloadingJobsState.value.keys

    /**
     * Emits the key set again on every change to the job map.
     */
    val downloadingDocumentFlow: Flow<Set<Identifier.NcsDocument>>
        get() = downloadingJobsState.map { it.keys }

    /**
     * Gives true once the episode's own audio and its chase audio are all present. Advert audio is
     * not checked here, unlike in notDownloadedEpisodeAssets.
     */
    fun episodeIsDownloaded(
        parentId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Flow<Boolean> {

        val episodeDocuments: Flow<Boolean> =
                documentRepository
                        .select(parentId)
                        .map { document ->
                            document?.let {
                                // Throws inside the flow for a document of another type. A missing
                                // document passes as null, which gives no chases and so a true
                                // chase check.
                                require(it is NcsEpisode) {
                                    "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
                                }
                                it
                            }
                        }
                        .flatMapLatest { episodeDoc ->
                            flow {
                                // All chases are looked up under the first chase's schema.
                                val chases = episodeDoc?.chases.orEmpty()
                                val chasePromos =
                                        chases.firstOrNull()?.let { firstChase ->
                                            documentRepository
                                                    .selectInIdsSuspending(firstChase.schema, chases)
                                                    .filterIsInstance<NcsChase>()
                                        }
                                                ?: emptyList()

                                // Chase doesn't have translations for this language, substitute English
                                emit(
                                        chasePromos
                                                .flatMap { chase ->
                                                    chase.allAudioAssets(language.tag).ifEmpty {
                                                        // The fallback is chosen per chase, so one chase may
                                                        // use English while another uses the requested
                                                        // language.
                                                        chase.allAudioAssets(NcsLanguage.ENGLISH.tag)
                                                    }
                                                }
                                                .all { assetRepository.audioAssetFileExists(it) }
                                )
                            }
                        }

        // Emits true when no episode audio in this language is left to download.
        // Uses the same English fallback as getDownloadStates when this language has no refs.
        val episodeChildAudioAssets =
                flow {
                    // The language is chosen once per collection, with the same English fallback
                    // used by getDownloadStates.
                    val hasDocumentRefs = assetRepository.selectRefsByParent(parentId, language).isNotEmpty()
                    emit(if (hasDocumentRefs) language else NcsLanguage.ENGLISH)
                }.flatMapLatest { assetRepository.selectNotDownloadedByParent(parentId, it) }
        // The chase check only re-runs when the document flow emits, while the episode part
        // follows the stored records.
        return episodeChildAudioAssets
            .map { assets -> assets.isEmpty() }
            .combine(episodeDocuments) { episodeAssetsDownloaded, chaseAssetsDownloaded ->
                episodeAssetsDownloaded && chaseAssetsDownloaded
            }
            .distinctUntilChanged()
    }

    /**
     * An empty set means nothing is left to fetch. This includes the advert audio that the flow
     * version leaves out.
     */
    @Suppress("LongMethod")
    suspend fun episodeIsDownloadedSuspending(
        parentId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Boolean = notDownloadedEpisodeAssets(parentId, language).isEmpty()

    /**
     * Collects the missing assets from three sources: adverts, chases and the episode's own
     * records. The union removes ids that appear in more than one of them.
     */
    private suspend fun notDownloadedEpisodeAssets(
        parentId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Set<Identifier.NcsAsset> {
        // The parent document, if present, must be an episode
        val episodeDoc: NcsEpisode? =
            documentRepository.selectSuspending(parentId)?.let { document ->
                require(document is NcsEpisode) {
                    "Requested document not of type: ${NcsEpisode::class.qualifiedName}"
                }
                document
            }

        // Check advert audio assets are downloaded
        val advertAudioAssets =
            if (episodeDoc?.brand == MMBrandIdentifier || episodeDoc?.dontPlayAds == true) {
                // No advert audio is needed for the MMBrandIdentifier brand, or when the episode
                // turns ads off. A missing document still checks adverts, because both conditions
                // are then false.
                emptyList()
            } else {
                // Every stored advert is included, not just those tied to this episode.
                val adverts = documentRepository.selectAllSuspending(NcsSchema.Advert)
                if (adverts.isNotEmpty()) {
                    // Only the first element is type-checked. The unchecked cast adds no runtime
                    // check on the rest.
                    require(adverts.first() is NcsAdvert) {
                        "Requested documents not of type: ${NcsAdvert::class.qualifiedName}"
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val typedAdverts = adverts as List<NcsAdvert>
                typedAdverts.flatMap {
                    // Keeps only the advert assets whose files are not yet stored.
                    ad ->
                    ad.allAudioAssets.filterNot { assetRepository.audioAssetFileExists(it) }
                }
            }

        // Check chase audio assets are downloaded
        val promoAudioAssets =
            episodeDoc?.chases?.let { chases ->
                val firstChase = chases.firstOrNull()
                // With no chases the list stays empty and no lookup is made.
                val chaseDocs: List<NcsChase> =
                    if (firstChase == null) {
                        emptyList()
                    } else {
                        val documents =
                            documentRepository.selectInIdsSuspending(firstChase.schema, chases)
                        if (documents.isNotEmpty()) {
                            require(documents.first() is NcsChase) {
                                "Requested documents not of type: ${NcsChase::class.qualifiedName}"
                            }
                        }
                        @Suppress("UNCHECKED_CAST")
                        val typedChases = documents as List<NcsChase>
                        typedChases
                    }
                chaseDocs
                    .flatMap { chase ->
                        chase
                            .allAudioAssets(language.tag)
                            .ifEmpty { // Chase doesn't have translations for this language,
                                // substitute English
                                chase.allAudioAssets(NcsLanguage.ENGLISH.tag)
                            }
                    }
                    // Filter out any chase assets already in storage
                    .filterNot { assets -> assetRepository.audioAssetFileExists(assets) }
            } ?: emptyList()

        // Check episode assets/refs are in downloadStorage
        val hasDocumentRefs = assetRepository.selectRefsByParent(parentId, language).isNotEmpty()

        // If the parent has no refs in the requested language, the English records are used
        // instead.
        val episodeAudioLanguage = if (hasDocumentRefs) language else NcsLanguage.ENGLISH

        // These come straight from the repository's not-downloaded query and are not filtered by
        // audioAssetFileExists like the chase and advert assets.
        val episodeAudioAssets =
            assetRepository.selectNotDownloadedByParentSuspending(parentId, episodeAudioLanguage)
        // For example, 3 missing chase assets, 2 advert assets and 5 episode assets with no
        // overlap give a set of 10.
        return promoAudioAssets.toSet().union(advertAudioAssets).union(episodeAudioAssets)
    }

    /**
     * Start the downloads of any missing audio assets, this includes chase and advert audio
     * assets. If any of those are missing from downloadStorage they will be downloaded and stored.
     * Audio assets will be downloaded in chunks of 200.
     */
    fun startDownloads(parent: Identifier.NcsDocument, language: NcsLanguage) {
        // Each call gets its own scope, which nothing here cancels. For 450 missing assets, the
        // chunks of 200, 200 and 50 each become a separate batch with its own tracked job. The
        // batches run at the same time.
        CoroutineScope(dispatchProvider.io + SupervisorJob()).launch {
            notDownloadedEpisodeAssets(parent, language)
                    .chunked(200)
                    .forEach { startInternalAudioDownloads(parent, language, it) }
        }
    }

    // Downloads the given assets that are neither stored nor already downloading
    private suspend fun startInternalAudioDownloads(
        parent: Identifier.NcsDocument,
        parentLanguage: NcsLanguage,
        assetIds: Collection<Identifier.NcsAsset>
    ) {
        // Filtering and claiming happen in one block on downloadingAssetsContext. A concurrent
        // call therefore never claims an id that is already running.
        val justThoseNotAlreadyDownloading =
                withContext(downloadingAssetsContext) {
                    assetIds
                            .filterNot(downloadingAssets::contains)
                            .filterNot(assetRepository::audioAssetFileExists)
                            .toSet()
                            .also { downloadingAssets.addAll(it) }
                }
        // With nothing left to fetch, no job is tracked and the state flows are not signalled.
        if (justThoseNotAlreadyDownloading.isEmpty()) return
        // This acts as the handle for the whole batch. It is tracked per parent, is the parent of
        // the collection coroutine, and is cancelled by cancelDownload or deleteAudioAssets.
        val jobs = SupervisorJob()
        // Track the jobs of this parent while they run
        LoggingScope(downloadingJobsContext, log).launch {
            downloadingJobsState.value =
                    downloadingJobsState.value +
                            (parent to (downloadingJobsState.value[parent].orEmpty() + jobs))
            // With the job now tracked, a parent with nothing downloaded yet reads as
            // DownloadPending instead of NotDownloaded.
            downloadingStateReflowSignal.value = Random.nextInt()
            // Returns once the batch completes, whether it finished normally or was cancelled.
            jobs.join()
            // Removes only this batch's job. With chunks A and B running, A's end leaves [B] in
            // place.
            val remaining = downloadingJobsState.value[parent].orEmpty() - jobs
            downloadingJobsState.value =
                    if (remaining.isEmpty()) {
                        downloadingJobsState.value - parent
                    } else {
                        downloadingJobsState.value + (parent to remaining)
                    }
            // The records are read again with the ended jobs gone, so a failed download reads NotDownloaded.
            downloadingStateReflowSignal.value = Random.nextInt()
        }
        // The handler cannot suspend, so it launches a coroutine to release the claims on their
        // own context. The released ids can be retried by a later call, including ids whose
        // download failed.
        jobs.invokeOnCompletion {
            LoggingScope(dispatchProvider.default, log).launch {
                withContext(downloadingAssetsContext) {
                    downloadingAssets.removeAll(justThoseNotAlreadyDownloading)
                }
            }
        }
        // Starts one child per asset, all running at once. The flow completes only after every
        // child has sent its result.
        val updateFlow: Flow<UpdateData> = channelFlow {
            justThoseNotAlreadyDownloading.forEach { assetId ->
                launch {
                    val didSucceed =
                            try {
                                // The repository performs the download using the api's fetch
                                // function and returns whether it succeeded.
                                assetRepository.startDownload(api::downloadAssetFile, assetId)
                            } catch (e: CancellationException) {
                                // Cancellation is rethrown so that cancelling the batch really
                                // stops each download. Any other error is logged and counted as a
                                // failure.
                                throw e
                            } catch (t: Throwable) {
                                log.e(t) { "Failed to download $assetId" }
                                false
                            }
                    send(UpdateData(parent, parentLanguage, assetId, didSucceed))
                }
            }
        }
        // The batch job is both in the scope and passed to launch, so cancelling it stops the
        // collection and every download inside it.
        CoroutineScope(dispatchProvider.io + jobs).launch(jobs) {
            // The UpdateData values are collected and dropped. Collection is needed only to run
            // the downloads to the end.
            updateFlow.collect()
            // A SupervisorJob stays active until complete() is called, even with no children left.
            // Without this call, the tracker's join would never return.
            jobs.complete()
        }
    }

    /**
     * Stored durations are in milliseconds, and a missing value counts as zero. For example, 90500
     * becomes 90.5 seconds. No English fallback is applied here.
     */
    suspend fun getEpisodeAudioSeconds(
        episodeId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Double = (assetRepository.selectDurationByParent(episodeId, language) ?: 0.0) / 1000.0

    /**
     * Emits a new value in seconds each time the stored duration changes.
     */
    suspend fun getEpisodeAudioSecondsFlow(
        episodeId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Flow<Double> =
            assetRepository
                    .selectDurationByParentFlow(episodeId, language)
                    .map { duration -> (duration ?: 0.0) / 1000.0 }

    /**
     * Gives the same millisecond value as a Duration, so 90500 becomes 1m 30.5s.
     */
    suspend fun getEpisodeAudioDuration(
        episodeId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Duration =
            assetRepository
                    .selectDurationByParent(episodeId, language)
                    .let { it ?: 0.0 }
                    .toDuration(DurationUnit.MILLISECONDS)

    /**
     * Emits the Duration again each time the stored value changes, with null as zero.
     */
    suspend fun getEpisodeAudioDurationFlow(
        episodeId: Identifier.NcsDocument,
        language: NcsLanguage
    ): Flow<Duration> =
            assetRepository
                    .selectDurationByParentFlow(episodeId, language)
                    .map { duration -> (duration ?: 0.0).toDuration(DurationUnit.MILLISECONDS) }
}
