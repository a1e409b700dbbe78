/*
 * Gives callers a player's series and mission progress as one-shot suspend reads, cold flows and
 * lazily built shared flows, and writes changes to mission progress. Most list flows start a fresh
 * repository read each time zombieLinkInteractor.isSyncingFlow emits, and flatMapLatest cancels a
 * read still running when a new sync state arrives. Single-record and set-based flows come
 * straight from the repositories instead. Updates run inside performUpdate blocks that read the
 * current record, or a default built from the identifier, transform it and write it back. Resume
 * checks compare an episode's events and actions with the stored playthrough progress.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.models.playerdata.GycSeriesProgressRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycSeriesProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every dependency is a Koin inject() delegate, resolved lazily on first access, so a missing
 * binding fails when that property is first used rather than at construction.
 */
class ProgressInteractor : KoinComponent {

    private val dispatchProvider: DispatchProvider by inject()

    internal val episodeProgressRepository: GycMissionProgressRepository by inject()
    internal val seriesProgressRepository: GycSeriesProgressRepository by inject()
    internal val documentProvider: NcsDocumentProvider by inject()
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    /**
     * Returns the repository's last-completed records, while
     * getLatestCompletedSeriesProgressRecords returns its last-played ones; callers should go by
     * these calls, not by the names.
     */
    suspend fun getLatestSeriesProgressRecords(count: Int): List<GycSeriesProgressRecord> {
        return seriesProgressRepository.getLastCompletedRecords(count)
    }

    fun getLatestSeriesProgressRecordsFlow(count: Int): Flow<List<GycSeriesProgressRecord>> {
        // The sync-state value itself is ignored; each emission only triggers a new read of up to
        // count records.
        return zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            flow { emit(getLatestSeriesProgressRecords(count)) }
        }
    }

    suspend fun getNextSeriesProgressRecords(count: Int): List<GycSeriesProgressRecord> {
        return seriesProgressRepository.getNextRecords(count)
    }

    fun getNextSeriesProgressRecordsFlow(count: Int): Flow<List<GycSeriesProgressRecord>> {
        return zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            // Unlike the sibling flows, this one hands the sync state and this interactor to
            // emitNextSeriesProgressRecords, which builds the inner flow.
            emitNextSeriesProgressRecords(it, this, count)
        }
    }

    /**
     * Built once on first access with a fixed count of 15 and shared on an IO-dispatcher scope.
     * Records with no nextEpisode are dropped, and so are episodes the provider returns null for,
     * so three records with one missing nextEpisode give at most two items. distinctUntilChanged
     * suppresses a resync that yields an equal list.
     */
    val continuePlayingEpisodes: SharedFlow<List<NcsEpisodeListItem>> by lazy {
        getNextSeriesProgressRecordsFlow(15)
            .flatMapLatest { records ->
                flow {
                    // coroutineScope makes the async lookups its children, so one failing lookup
                    // cancels the rest and fails this emission; awaitAll keeps the results in
                    // record order.
                    emit(coroutineScope {
                        records.map { record ->
                            async {
                                record.nextEpisode?.let { nextMmid ->
                                    documentProvider.selectEpisodeListItemSuspending(nextMmid)
                                }
                            }
                        }.awaitAll().filterNotNull()
                    })
                }
            }
            .distinctUntilChanged()
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    fun getLatestCompletedSeriesProgressRecordsFlow(count: Int): Flow<List<GycSeriesProgressRecord>> {
        return zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            flow { emit(getLatestCompletedSeriesProgressRecords(count)) }
        }
    }

    /**
     * Despite the name, this reads the repository's last-played records, not its last-completed
     * ones.
     */
    suspend fun getLatestCompletedSeriesProgressRecords(count: Int): List<GycSeriesProgressRecord> {
        return seriesProgressRepository.getLastPlayedRecords(count)
    }

    suspend fun getSeriesProgressRecordsForBrand(brand: Identifier.NcsDocument): List<GycSeriesProgressRecord> {
        return seriesProgressRepository.getRecordsForBrand(brand)
    }

    fun getSeriesProgressRecordsForBrandFlow(brand: Identifier.NcsDocument): Flow<List<GycSeriesProgressRecord>> {
        return zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            flow { emit(getSeriesProgressRecordsForBrand(brand)) }
        }
    }

    suspend fun getAllSeriesProgressRecords(): List<GycSeriesProgressRecord> {
        return seriesProgressRepository.getAll()
    }

    /**
     * Lazily shared, so every collector uses one upstream that re-reads all series records on each
     * sync-state change.
     */
    val allSeriesProgressRecordsFlow: SharedFlow<List<GycSeriesProgressRecord>> by lazy {
        zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            flow { emit(getAllSeriesProgressRecords()) }
        }.defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    suspend fun getSeriesProgressRecord(rootDocument: Identifier.NcsDocument): GycSeriesProgressRecord? {
        return seriesProgressRepository.getRecord(rootDocument)
    }

    /**
     * Comes straight from the repository and is not restarted by sync-state changes.
     */
    fun getSeriesProgressRecordFlow(rootDocument: Identifier.NcsDocument): Flow<GycSeriesProgressRecord?> {
        return seriesProgressRepository.getRecordFlow(rootDocument)
    }

    suspend fun getSeriesProgressRecords(rootDocuments: Set<Identifier.NcsDocument>): List<GycSeriesProgressRecord?> {
        return seriesProgressRepository.getRecords(rootDocuments)
    }

    fun getSeriesProgressRecordsFlow(rootDocuments: Set<Identifier.NcsDocument>): Flow<List<GycSeriesProgressRecord?>> {
        return seriesProgressRepository.getRecordsFlow(rootDocuments)
    }

    suspend fun getAllEpisodeProgress(): List<GycMissionProgressRecord> {
        return episodeProgressRepository.getAllMissionProgressRecords()
    }

    val allEpisodeProgressFlow: SharedFlow<List<GycMissionProgressRecord>> by lazy {
        zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            flow { emit(getAllEpisodeProgress()) }
        }.defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    suspend fun getEpisodeProgress(identifier: Identifier.NcsDocument): GycMissionProgressRecord? {
        return episodeProgressRepository.getMissionProgressRecord(identifier)
    }

    suspend fun getEpisodeProgress(identifiers: Set<Identifier.NcsDocument>): List<GycMissionProgressRecord> {
        return episodeProgressRepository.getMissionProgressRecords(identifiers)
    }

    fun getEpisodeProgressFlow(identifier: Identifier.NcsDocument): Flow<GycMissionProgressRecord?> {
        return episodeProgressRepository.getMissionProgressRecordFlow(identifier)
    }

    fun getEpisodeProgressFlow(identifiers: Set<Identifier.NcsDocument>): Flow<List<GycMissionProgressRecord>> {
        return episodeProgressRepository.getMissionProgressRecordFlow(identifiers)
    }

    suspend fun updateEpisodeProgress(
        identifier: Identifier.NcsDocument,
        updateFunction: (GycMissionProgressRecord) -> GycMissionProgressRecord
    ) {
        // A missing record is replaced by GycMissionProgressRecord(identifier), so updateFunction
        // always gets a non-null value. Its result is always written back, even when unchanged.
        episodeProgressRepository.performUpdate {
            val currentValue =
                episodeProgressRepository.getMissionProgressRecord(identifier) ?: GycMissionProgressRecord(identifier)

            episodeProgressRepository.setMissionProgressRecord(updateFunction(currentValue))
        }
    }

    /**
     * Overwrites the stored record directly, with no read and no performUpdate block.
     */
    suspend fun setEpisodeProgress(record: GycMissionProgressRecord) {
        episodeProgressRepository.setMissionProgressRecord(record)
    }

    /**
     * Only records with hasEverCompleted set contribute their missionIdentifier; identifiers with
     * no record simply do not appear, and toSet collapses duplicates.
     */
    suspend fun getPlayerCompletedEpisodes(identifiers: Set<Identifier.NcsDocument>): Set<Identifier.NcsDocument> {
        return episodeProgressRepository.getMissionProgressRecords(identifiers)
            .mapNotNull {
                if (it.hasEverCompleted)
                    it.missionIdentifier
                else null
            }.toSet()
    }

    /**
     * Keeps the first count entries in the order getAllCompletions returns them and converts each
     * epoch-millisecond value to an Instant; count 0 gives an empty list, and a negative count
     * makes take throw.
     */
    suspend fun getLatestEpisodeCompletions (count: Int): List<Instant> {
        return episodeProgressRepository.getAllCompletions()
            .take(count)
            .map { Instant.fromEpochMilliseconds(it) }
    }

    fun getLatestEpisodeCompletionsFlow(count: Int): Flow<List<Instant>> {
        return zombieLinkInteractor.isSyncingFlow.flatMapLatest {
            flow {
                emit(episodeProgressRepository.getAllCompletions().map { Instant.fromEpochMilliseconds(it) })
            }
        }
            .map {
                // Keeps at most count entries: five completions with count 3 give the first three,
                // and two completions with count 3 pass through unchanged.
                if (it.size <= count) {
                    it
                } else it.take(count)
            }
            .distinctUntilChanged()
    }

    suspend fun setEpisodeDecision(identifier: Identifier.NcsDocument, decision: NcsEpisode.Decision) {
        // Stores the decision by its identifier string.
        setEpisodeDecision(identifier, decision.identifier)
    }

    suspend fun getPlayerSelectedDecisions(decisions: Set<String>): Set<String> {
        return episodeProgressRepository.getEpisodeDecisionsFromList(decisions)
    }

    suspend fun getPlayerCompletedScenes(queryScenes: Set<String>): Set<String> {
        return episodeProgressRepository.getCompletedScenesFromList(queryScenes)
    }

    suspend fun setEpisodeDecision(identifier: Identifier.NcsDocument, decisionIdentifier: String?) {
        // The read and the conditional write happen in one performUpdate block, starting from a
        // default record when none is stored.
        episodeProgressRepository.performUpdate {
            var progress = episodeProgressRepository.getMissionProgressRecord(identifier)
                ?: GycMissionProgressRecord(identifier)

            val previousDecision = progress.startingDecision
            if (previousDecision != decisionIdentifier) {
                // Clears the current playthrough and records the new starting decision
                progress = progress.copy(
                    progress.missionIdentifier,
                    progress.scenesEverCompleted,
                    emptySet(),
                    null,
                    null,
                    "${identifier.zpName}:$decisionIdentifier"
                )
                episodeProgressRepository.setMissionProgressRecord(progress)
            }
        }
    }

    suspend fun canResumeEpisode(identifier: Identifier.NcsDocument): Boolean {
        // Any identifier whose schema is not Episode throws IllegalArgumentException before any
        // lookup.
        require(identifier.schema == NcsSchema.Episode) { "Identifier must be an episode" }

        // The condition compares two class literals, so the branch depends only on those types,
        // never on the input; selectSuspending is used unless they are the same class.
        val document: NcsDocument? = if (NcsEpisode::class != NcsEpisodeListItem::class) {
            documentProvider.selectSuspending(identifier)
        } else {
            documentProvider.selectEpisodeListItemSuspending(identifier)
        }

        // A missing document yields false, while a document of another type throws from the
        // following require.
        if (document == null) return false
        require(document is NcsEpisode) { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
        return canResumeEpisode(document)
    }

    /**
     * True only when the episode is not RestartOnly, has events, and a progress record exists with
     * at least one action completed in the playthrough, a non-null playthroughDuration and at
     * least one remaining action. With events holding actions {a, b} and {c}, completed {a, c}
     * leaves b and gives true, while completed {a, b, c} gives false. Events whose actions are
     * null are skipped.
     */
    suspend fun canResumeEpisode(episode: NcsEpisode): Boolean {
        if (episode.startBehavior == NcsEpisode.StartBehavior.RestartOnly) return false
        val events = episode.events
        if (events.isNullOrEmpty()) return false
        val episodeProgress = getEpisodeProgress(episode.identifier)
        return episodeProgress != null &&
                episodeProgress.actionIdsCompletedInPlaythrough.isNotEmpty() &&
                episodeProgress.playthroughDuration != null &&
                events.mapNotNull { event ->
                    event.actions?.filter { it.id !in episodeProgress.actionIdsCompletedInPlaythrough }
                }.flatten().isNotEmpty()
    }

    fun canResumeEpisodeFlow(episodeId: Identifier.NcsDocument): Flow<Boolean> {
        require(episodeId.schema == NcsSchema.Episode) { "Identifier must be an episode" }

        // The condition is written the other way round from the suspend variant, yet it picks the
        // same source for the same types.
        val documentFlow: Flow<NcsDocument?> = if (NcsEpisode::class == NcsEpisodeListItem::class) {
            documentProvider.selectEpisodeListItem(episodeId)
        } else {
            documentProvider.select(episodeId)
        }

        val episodeFlow = documentFlow.map { document ->
            document?.let {
                require(it is NcsEpisode) { "Requested document not of type: ${NcsEpisode::class.qualifiedName}" }
                it
            }
        }

        // A new document switches to a fresh progress flow for that episode, and a null document
        // emits false.
        return episodeFlow.flatMapLatest { episode ->
            if (episode == null) flowOf(false) else canResumeEpisodeFlow(episode)
        }
    }

    fun canResumeEpisodeFlow(
        episode: NcsEpisode
    ): Flow<Boolean> {
        // These two checks run once on the episode passed in; only progress is observed
        // afterwards, so a changed episode needs a new call.
        if (episode.startBehavior == NcsEpisode.StartBehavior.RestartOnly) return flowOf(false)
        if (episode.events.isNullOrEmpty()) return flowOf(false)

        // Applies the same rule as the suspend variant on every progress emission; the == true
        // comparison turns a null events list into false.
        return getEpisodeProgressFlow(episode.identifier).map { episodeProgress ->
            episodeProgress != null &&
                    episodeProgress.actionIdsCompletedInPlaythrough.isNotEmpty() &&
                    episodeProgress.playthroughDuration != null &&
                    episode.events?.mapNotNull { event ->
                        event.actions?.filter { it.id !in episodeProgress.actionIdsCompletedInPlaythrough }
                    }?.flatten()?.isNotEmpty() == true
        }
    }

    suspend fun addCompletedActionIds(
        identifier: Identifier.NcsDocument,
        completedActionIds: Set<String>,
        isSceneId: Boolean = false
    ) {
        // Set union means ids already present are ignored. When isSceneId is true, the same ids
        // are also added to scenesEverCompleted, which resetPlaythrough leaves untouched.
        updateEpisodeProgress(identifier) { existing ->
            existing.copy(
                actionIdsCompletedInPlaythrough = existing.actionIdsCompletedInPlaythrough + completedActionIds,
                scenesEverCompleted = if (isSceneId) {
                    existing.scenesEverCompleted + completedActionIds
                } else {
                    existing.scenesEverCompleted
                }
            )
        }
    }

    suspend fun resetPlaythrough(identifier: Identifier.NcsDocument) {
        // Only five positional arguments are passed, so the sixth parameter, the one
        // setEpisodeDecision overwrites, keeps its current value here.
        updateEpisodeProgress(identifier) {
            // Keeps the identifier and scenes, clears the current playthrough
            it.copy(
                it.missionIdentifier,
                it.scenesEverCompleted,
                emptySet(),
                null,
                null
            )
        }
    }

}
