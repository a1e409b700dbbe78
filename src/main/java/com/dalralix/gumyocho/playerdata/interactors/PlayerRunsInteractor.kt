/*
 * Keeps a player's run records and applies what a run produced to the other player records. Reads
 * pass straight through to the run repository. Each write is wrapped in `performUpdate` on the
 * repository it changes. Deletions and new-run saves run on one shared dispatcher. After a local
 * edit, a background sync starts on an io scope, and a mutex keeps a second sync from starting
 * while one is running. The internal update methods filter and group mission, clip, supply and
 * artefact events. They then merge the totals into episode, series, base, trophy cabinet and codex
 * records.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycCodexUnlocksState
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecordListItem
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycSeriesProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrainingRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate
import kotlin.ranges.ClosedRange
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayerRunsInteractor : KoinComponent {
    private val dispatchProvider: DispatchProvider by inject()
    /**
     * Used by `deleteRunRecord`, `deleteRunRecords` and `addNewRunRecord`, so those mutations all
     * run on this one dispatcher, built from the default dispatcher with a limit of 1. It is lazy,
     * so `dispatchProvider` is only touched on first use.
     */
    private val mutateDispatcher by lazy { dispatchProvider.default.limited(1) }

    internal val documentProvider: NcsDocumentProvider by inject()
    internal val runRepository: GycRunRepository by inject()
    private val baseRepository: GycBaseRepository by inject()
    internal val trophyCabinetRepository: GycTrophyCabinetRepository by inject()
    private val playerRepository: GycPlayerRepository by inject()
    internal val trainingRepository: GycTrainingRepository by inject()
    internal val episodeProgressRepository: GycMissionProgressRepository by inject()
    internal val seriesProgressRepository: GycSeriesProgressRepository by inject()
    private val log by injectLogger("PlayerRunsInteractor")
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    /**
     * Only `tryLock` is used on it, so a sync request that finds it held is dropped rather than
     * queued.
     */
    private val syncMutex = Mutex()

    //region Run Records
    val runRecordsFlow: Flow<List<GycRunRecordListItem>> by lazy {
        // Lazy, so every collector of this interactor shares one flow, started on a scope built
        // from the io dispatcher.
        runRepository.getRunRecordsFlow().defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    suspend fun getRunRecordCount() = runRepository.countRunRecords()
    suspend fun getRunRecords() = runRepository.getRunRecords()
    suspend fun getRunRecords(limit: Int, offset: Int) = runRepository.getRunRecords(limit, offset)
    fun getRunRecordsFlow(limit: Int, offset: Int) = runRepository.getRunRecordsFlow(limit, offset)
    /**
     * Overloads differ by key type: a `String` is the local id and a `Long` is the server id.
     */
    suspend fun getRunRecord(localId: String) = runRepository.getRunRecord(localId)
    fun getRunRecordFlow(localId: String) = runRepository.getRunRecordFlow(localId)
    suspend fun getRunRecords(ids: List<String>) = runRepository.getRunRecords(ids)
    fun getRunRecordsFlow(ids: List<String>) = runRepository.getRunRecordsFlow(ids)
    suspend fun getRunRecord(serverId: Long) = runRepository.getRunRecord(serverId)
    fun getRunRecordFlow(serverId: Long) = runRepository.getRunRecordFlow(serverId)

    suspend fun updateRunMetrics(
        localId: String,
        dateRange: ClosedRange<Instant>?,
        duration: Duration?,
        distance: Distance?,
        steps: Int?,
        energy: Energy?
    ) {
        // The read and the write both happen inside one `performUpdate`. A null argument keeps the
        // stored value. For example, passing only `steps = 500` changes steps and sets
        // `hasLocalChanges`, and leaves every other field as it was. A date range always supplies
        // both start and end.
        runRepository.performUpdate {
            // An unknown id writes nothing, but the sync below is still launched.
            val record = runRepository.getRunRecord(localId) ?: return@performUpdate
            runRepository.setRunRecord(
                record.copy(
                    hasLocalChanges = true,
                    runStarted = dateRange?.start ?: record.runStarted,
                    runEnded = dateRange?.endInclusive ?: record.runEnded,
                    unpausedDuration = duration ?: record.unpausedDuration,
                    distance = distance ?: record.distance,
                    steps = steps ?: record.steps,
                    activeEnergy = energy ?: record.activeEnergy
                )
            )
        }

        // Not awaited: this returns once the sync job is launched.
        autoSyncRuns()
    }

    /**
     * Unlike the other edit methods, this marks the record as changed but starts no sync. An
     * unknown id is skipped silently.
     */
    suspend fun updateShareUsername(localId: String, share: Boolean) {
        runRepository.performUpdate {
            runRepository.getRunRecord(localId)?.copy(
                hasLocalChanges = true,
                shareUsername = share
            )?.let { runRepository.setRunRecord(it) }
        }
    }

    suspend fun updateRunRecord(run: GycRunRecord) {
        // Empty ids are rejected before any lookup.
        if (run.localId.isEmpty()) {
            throw IllegalArgumentException("Update failed. invalid empty GycRunRecord.localId")
        }
        // Updating a record that was never stored throws instead of inserting it.
        val currentRecord = runRepository.getRunRecord(run.localId)
            ?: throw IllegalArgumentException("Update failed. GycRunRecord (${run.localId}) does not exist!")
        // dirty is true only when the given record differs from the stored one. An unchanged
        // record keeps the stored pending-changes flag and starts no sync.
        val isDirty = run != currentRecord

        // The stored server fields win. A stored `serverId` of 42 is kept even if the caller
        // passes null, and the caller's `serverId` is used only when none is stored. `isDirty`
        // compares the whole record, so a caller copy that differs only in these server fields or
        // in `hasLocalChanges` still counts as a change.
        runRepository.setRunRecord(
            run.copy(
                serverId = currentRecord.serverId ?: run.serverId,
                serverVersion = currentRecord.serverVersion,
                hasLocalChanges = isDirty || currentRecord.hasLocalChanges
            )
        )

        if (isDirty) {
            autoSyncRuns()
        }
    }

    suspend fun deleteRunRecord(localId: String) {
        // Both updates finish before the sync is launched, so the sync sees the deletion marker
        // and the trimmed training entries.
        withContext(mutateDispatcher) {
            runRepository.performUpdate {
                addDeletionIdForRun(localId)
            }
            playerRepository.performUpdate {
                removeRunEntriesFromTraining(localId)
            }
        }
        autoSyncRuns()
    }

    suspend fun deleteRunRecords(localIds: Collection<String>) {
        // Duplicate ids collapse here. An empty collection still runs both updates and starts a
        // sync.
        val idSet = localIds.toSet()
        withContext(mutateDispatcher) {
            runRepository.performUpdate {
                addDeletionIdsForRuns(idSet)
            }
            playerRepository.performUpdate {
                removeRunEntriesFromTrainingByIds(idSet)
            }
        }
        autoSyncRuns()
    }

    // Skips the sync when another one is already running
    private suspend fun autoSyncRuns() = CoroutineScope(dispatchProvider.io).launch {
        if (!syncMutex.tryLock()) return@launch

        // Runs are synced before statistics, one after the other.
        zombieLinkInteractor.syncRuns()
        zombieLinkInteractor.syncStatistics()

        syncMutex.unlock()
    }

    /**
     * Shares `syncMutex` with `autoSyncRuns`, so at most one of the two syncs runs at a time, and
     * a call made while either is active does nothing.
     */
    internal suspend fun autoSyncNewRuns() = CoroutineScope(dispatchProvider.io).launch {
        if (!syncMutex.tryLock()) return@launch

        zombieLinkInteractor.syncNewRuns()
        zombieLinkInteractor.syncStatistics()

        syncMutex.unlock()
    }

    /**
     * Runs on `mutateDispatcher`, like the deletions. `isFromSync` is passed through unchanged.
     */
    suspend fun addNewRunRecord(newRun: GycRunRecord, isFromSync: Boolean = false) = withContext(mutateDispatcher) {
        NewRunRecordSave(newRun, this@PlayerRunsInteractor, isFromSync)()
    }
    //endregion

    //region Episode and Series Progress
    /**
     * Updates the stored mission/episode progress based on completed clips
     */
    internal suspend fun updateEpisodeProgress(
        missionEvents: List<GycMissionEventRecord>,
        clipEvents: List<GycClipEventRecord>
    ) {
        // Tally up the progress from the completed clip events, grouped by mission

        val completedClipEvents = clipEvents.mapNotNull {
            // Keeps only clip events whose `completed` flag is set.
            it.takeIf { it.completed }
        }

        // Without a completed clip, nothing is written, even if missions were completed.
        if (completedClipEvents.isEmpty()) return

        val completedMissionEvents = missionEvents.mapNotNull {
            it.takeIf { it.completed }
        }.toSet()

        // For example, clips A1 and A2 on mission A and B1 on mission B give two groups, and so
        // two separate `performUpdate` calls.
        val groupedClipEventsByMission = completedClipEvents.groupBy {
            it.missionIdentifier
        }

        groupedClipEventsByMission.map { clipsByMission ->
            val (missionId, clipLinks) = clipsByMission
            if (clipLinks.isEmpty()) return@map

            // Scene ids are deduplicated, so a scene completed twice counts once.
            val clipIds = clipLinks.map { it.sceneIdentifier }.toSet()
            // Null when the mission itself was not completed in these events. It is passed on as
            // null.
            val missionEvent = completedMissionEvents.firstOrNull { it.identifier == missionId }

            episodeProgressRepository.performUpdate {
                updateEpisodeProgressRecord(missionId, missionEvent, clipIds, clipsByMission)
            }

            return@map
        }
    }

    internal suspend fun updateSeriesProgress(
        missionEvents: List<GycMissionEventRecord>
    ) {
        if (missionEvents.isEmpty()) return

        val missionIds = missionEvents.map { it.identifier }.toSet()
        if (missionIds.isEmpty()) return

        // Looks up the full episode documents for the deduplicated mission identifiers.
        val episodesWithRelations = documentProvider.selectFullEpisodesInSuspending(
            missionEvents.map { it.identifier }.toSet()
        )

        // No matching episodes means nothing is written. Only a warning is logged.
        if (episodesWithRelations.isEmpty()) {
            log.w("UpdateSeriesProgress: Unable to find episodes for missionEventIds: ${missionEvents.map { it.identifier }}")
            return
        }

        val relatedEpisodeLookup = episodesWithRelations.associateBy { it.identifier }
        // Roots of the episodes' relationships, deduplicated. An episode without relationships
        // adds none.
        val relatedSegmentIds = episodesWithRelations.mapNotNull { it.relationships?.root }.toSet()

        // All series records are updated in one repository update.
        seriesProgressRepository.performUpdate {
            updateSeriesProgressRecords(
                relatedSegmentIds,
                missionEvents,
                relatedEpisodeLookup
            )
        }
    }
    //endregion

    //region Resources

    /**
     * Updates the player's base materials and supplies
     */
    internal suspend fun updateBase(
        additionalMaterials: Int,

        // Events
        allSupplyEvents: List<GycSupplyPickupEventRecord>,
        baseSupplyDocuments: Map<Identifier.NcsDocument, NcsSupply>,
    ) {
        // An event counts only if its identifier maps to a non-null supply in
        // `baseSupplyDocuments`.
        val baseSupplyEvents = allSupplyEvents.filter { baseSupplyDocuments[it.identifier] != null }
        // For example, pickups of quantity 2 and 3 add 5 to the stored supplies.
        val baseSuppliesCount = baseSupplyEvents.sumOf { it.quantity }

        // The record is read and written inside the same update. It is marked changed even when
        // both increments are zero.
        baseRepository.performUpdate {
            val currentRecord = baseRepository.getBaseRecord()

            val baseUpdate = currentRecord.copy(
                hasLocalChanges = true,
                materials = currentRecord.materials + additionalMaterials,
                supplies = currentRecord.supplies + baseSuppliesCount
            )

            baseRepository.setBaseRecord(baseUpdate)
        }
    }

    /**
     * Updates the player's trophy case currency records from the picked up supplies
     */
    internal suspend fun updateTrophyCase(
        // Events
        allSupplyEvents: List<GycSupplyPickupEventRecord>,
        trophySupplyDocuments: Map<Identifier.NcsDocument, NcsSupply>,
    ) {
        val trophySupplyEvents = allSupplyEvents.filter {
            trophySupplyDocuments[it.identifier] != null
        }.also {
            // Returns from the whole function when no event matches a trophy supply.
            if (it.isEmpty()) return
        }

        // Produces one (currency, quantity) pair per event. Supplies without a currency are
        // dropped. Repeats stay as separate pairs: two pickups of the same currency with
        // quantities 1 and 4 give two pairs.
        val supplyQuantityByCurrencyId = trophySupplyEvents.mapNotNull { supplyEvent ->
            val trophySupply = trophySupplyDocuments[supplyEvent.identifier]

            trophySupply?.currency?.let {
                Pair(it, supplyEvent.quantity)
            }
        }

        val currencyIds = supplyQuantityByCurrencyId.map { it.first }.toSet()
        // All ids are queried under the first id's schema. No ids means an empty list and no
        // query.
        val currencyDocuments = currencyIds.firstOrNull()?.let {
            documentProvider.selectInIdsSuspending(it.schema, currencyIds)
        } ?: emptyList()

        // Only the first returned document is checked for type.
        if (currencyDocuments.isNotEmpty() && currencyDocuments.first() !is NcsCurrency) {
            throw IllegalArgumentException("Requested documents not of type: ${NcsCurrency::class.qualifiedName}")
        }

        val trophyCurrencies = (currencyDocuments as List<NcsCurrency>)

        // Keeps currencies whose brand equals `MMBrandIdentifier`.
        val ncsTrophyCurrencyIds = trophyCurrencies.mapNotNull {
            if (it.brand == MMBrandIdentifier) it.identifier else null
        }.toSet()

        // Drops pairs whose currency is not one of those branded currencies.
        val trophyCurrencyTuples = supplyQuantityByCurrencyId.filter { ncsTrophyCurrencyIds.contains(it.first) }

        // The filtered pairs go to the trophy cabinet repository in one update.
        trophyCabinetRepository.performUpdate {
            addMarvelPickupCurrencies(trophyCurrencyTuples)
        }
    }
    //endregion

    //region Codex
    internal suspend fun updateCodexSupplyUnlocks(
        // Events
        supplies: List<GycSupplyPickupEventRecord>,
    ) {
        // Keeps the earliest start time per identifier. For example, pickups of one supply at
        // times 5 and 2 give 2.
        val completedUnlockEvents = supplies.groupBy({ it.identifier }, { it.start.time }).mapValues { (_, v) ->
            v.minBy { it }
        }

        // Only empty input reaches this return, and then no record is written.
        if (completedUnlockEvents.isEmpty()) return

        // The unlock record is read, merged and written inside one update.
        playerRepository.performUpdate {
            val currentSupplyUnlocksRecord = playerRepository.getSuppliesUnlocksRecord()
            val update = mergeCodexUnlocks(
                currentState = currentSupplyUnlocksRecord,
                completedUnlockEvents = completedUnlockEvents
            )

            playerRepository.setSuppliesUnlocksRecord(update)
        }
    }

    internal suspend fun updateCodexArtefactUnlocks(
        // Events
        artefactEvents: List<GycArtefactPickupEventRecord>,
    ) {
        // Same earliest-time grouping as for supplies, applied to artefact pickups.
        val completedUnlockEvents = artefactEvents.groupBy({ it.identifier }, { it.start.time }).mapValues { (_, v) ->
            v.minBy { it }
        }

        if (completedUnlockEvents.isEmpty()) return

        playerRepository.performUpdate {
            val currentArtefactUnlocksRecord = playerRepository.getArtefactUnlocksRecord()
            val update = mergeCodexUnlocks(
                currentState = currentArtefactUnlocksRecord,
                completedUnlockEvents = completedUnlockEvents
            )

            playerRepository.setArtefactUnlocksRecord(update)
        }
    }

    // Keeps the earliest unlock time per identifier and marks unsynced identifiers as pending
    private fun mergeCodexUnlocks(
        currentState: GycCodexUnlocksState,
        completedUnlockEvents: Map<Identifier.NcsDocument, Instant>,
    ): GycCodexUnlocksState {
        val current = currentState.collected

        // Pending grows by new ids that are not yet synced. For example, pending {A}, synced {B}
        // and new {B, C} give pending {A, C}.
        return currentState.copy(
            pending = currentState.pending.union(completedUnlockEvents.keys.minus(currentState.synced)),
            collected = current.toMutableMap().apply {
                completedUnlockEvents.forEach { unlock ->
                    val existing = this[unlock.key]
                    // A stored time is replaced only by a strictly earlier one. For example, a
                    // stored 3 stays 3 against a new 4, and becomes 1 against a new 1. New ids are
                    // added, and ids already synced can still have their times lowered.
                    if (existing != null && unlock.value >= existing) return@forEach
                    this[unlock.key] = unlock.value
                }
            }
        )
    }
    //endregion
}
