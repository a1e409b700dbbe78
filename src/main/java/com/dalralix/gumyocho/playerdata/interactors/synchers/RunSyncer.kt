/*
 * Reconciles the player's runs between the local repository and the ZombieLink server in both
 * directions. sync fetches the server run list and picks one action for each local record and one
 * for each remote entry. It runs the resulting network calls as coroutines that share one
 * semaphore, which caps concurrency at networkParallelism. Local actions finish first; race
 * preference uploads and remote deletes or fetches then run together. Each helper maps the
 * NetworkState of its API call to a SyncResult and writes repository data only after a Success
 * response.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecordSyncItem
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.toEnergy
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.gumyocho.playerdata.networkParallelism
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunInfoTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.toRecord
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.toRunMetricsTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.toTransport
import io.ktor.http.formUrlEncode
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import org.koin.core.component.KoinComponent

/**
 * Keeps no per-sync state in fields: the semaphore, the removal list and its lock are created
 * inside each sync call, so two concurrent sync calls would not share them.
 */
internal class RunSyncer(
    private val api: ZombieLinkApi,
    internal val runRepository: GycRunRepository,
    private val runsInteractor: PlayerRunsInteractor,
    private val playerRepository: GycPlayerRepository,
) : Syncer<GycRunRecord>,
    KoinComponent {

    private val log by injectLogger("RunSyncer")

    /**
     * supervisorScope keeps a failing child from cancelling its siblings through the scope, though
     * awaitAll still rethrows a thrown exception to the caller.
     */
    override suspend fun sync(): SyncResult<GycRunRecord> = supervisorScope {
        // An Empty or failed list request ends the sync before anything local is read or written,
        // because every action below is decided against this list.
        val remoteRuns = when (val rawRemoteRuns = api.getRunsList()) {
            NetworkState.Empty -> return@supervisorScope emptySyncResult
            is NetworkState.Error -> return@supervisorScope rawRemoteRuns.toSyncResult()
            is NetworkState.Success -> rawRemoteRuns.data
        }

        // Read once and used for both the local and the remote action lists, so the remote pass
        // sees local state as it was before the local actions ran.
        val localRuns = runRepository.getRunRecordsForSync()

        val localRunActions = getLocalRunActions(remoteRuns, localRuns)

        // Limits how many sync jobs run at the same time
        val semaphore = Semaphore(networkParallelism)

        // awaitAll here makes every local action finish before race preferences or remote actions
        // start; Nothing entries are dropped by mapNotNull and contribute no result.
        val localRunResults = localRunActions.mapNotNull {
            when (it) {
                LocalRunAction.Nothing -> null
                is LocalRunAction.Delete -> async {
                    semaphore.withPermit {
                        // No network call: the server no longer lists this run, so only the local
                        // record is removed and Success is reported.
                        runRepository.deleteRecord(it.localRun.localId)
                        SyncResult.Success
                    }
                }
                is LocalRunAction.UpdateLocal ->
                    async {
                        semaphore.withPermit {
                            // Reached for both UpdateLocal and ResolveConflict, so in a conflict
                            // the server copy overwrites the local one.
                            fetchRunAndUpdate(it.remoteRun)
                        }
                    }
                is LocalRunAction.Post -> async { semaphore.withPermit { postNewRunToServer(it.localRun) } }
                is LocalRunAction.UpdateServer ->
                    async {
                        semaphore.withPermit {
                            postMetricsUpdateToServer(it.localRun)
                        }
                    }
            }
        }.awaitAll()

        // These uploads are launched without awaiting, so they overlap with the remote actions
        // below while still sharing the same semaphore.
        val localRacePrefRuns = runRepository.getRunRecordsForRacePrefSync()
        val localRacePrefResults = localRacePrefRuns.map {
            async {
                semaphore.withPermit {
                    postRunRacePreferencesToServer(it.localId, it.serverId, it.shareUsername)
                }
            }
        }

        // Delete jobs fill this list concurrently, hence the Mutex; only server ids whose delete
        // call returned Success are added.
        val remoteRemovals = mutableListOf<Long>()
        val remoteRemovalsLock = Mutex()
        val remoteRunActions = remoteRuns.getRemoteRunActions(localRuns)
        val remoteRunResults = remoteRunActions.mapNotNull {
            when (it) {
                RemoteRunAction.Nothing -> null
                is RemoteRunAction.Delete -> {
                    val runServerId = it.remoteRun.id
                    // A remote entry without an id can be neither deleted nor fetched, so it
                    // produces no job and no result.
                    if (runServerId != null) {
                        async {
                            semaphore.withPermit { deleteRemoteRun(runServerId) }.also { result ->
                                if (result is SyncResult.Success) remoteRemovalsLock.withLock { remoteRemovals += runServerId }
                            }
                        }
                    } else {
                        null
                    }
                }
                is RemoteRunAction.Fetch -> {
                    val runServerId = it.remoteRun.id
                    if (runServerId != null) {
                        async { semaphore.withPermit { fetchRemoteRunAndSave(runServerId) } }
                    } else {
                        null
                    }
                }
            }
        }

        // Both groups are awaited together. The local results and these are then scanned in that
        // order, and the first SyncResult.Error is returned, otherwise Success; one failure does
        // not roll back work that succeeded.
        val errors = (localRacePrefResults + remoteRunResults).awaitAll()

        // Deletion flags are cleared only after every job has finished, and only for confirmed
        // deletions; a failed delete stays flagged, so a later sync that still sees that run on
        // the server issues the delete again.
        if (remoteRemovals.isNotEmpty()) {
            runRepository.removeDeletionServerIds(remoteRemovals.toSet())
        }

        (localRunResults + errors)
            .firstOrNull { it is SyncResult.Error }
            ?: SyncResult.Success
    }

    private suspend fun List<RunInfoTransport>.getRemoteRunActions(
        local: List<GycRunRecordSyncItem>,
    ): List<RemoteRunAction> {
        // Example: remote ids 1, 2, 3 with local serverIds {2} and flagged ids {3} give Fetch for
        // 1, Nothing for 2 and Delete for 3.
        val localServerIds = local.map { it.serverId }.toSet()

        val remotesIdsFlaggedForDeletion = runRepository.getRunServerIdsToDelete().toSet()

        return this.map { runTransport ->
            when {
                // Deletion takes precedence, so a flagged id is deleted on the server even if a
                // local record still holds it.
                remotesIdsFlaggedForDeletion.contains(runTransport.id) -> RemoteRunAction.Delete(runTransport)
                localServerIds.contains(runTransport.id) -> RemoteRunAction.Nothing
                else -> RemoteRunAction.Fetch(runTransport)
            }
        }
    }

    /**
     * Example: server ids {5, 6}; a local run with no serverId is posted, one with serverId 5 is
     * compared by version, and one with serverId 9 is deleted locally.
     */
    private fun getLocalRunActions(
        server: List<RunInfoTransport>,
        local: List<GycRunRecordSyncItem>,
    ): List<LocalRunAction> {
        val remoteIdMap = server.associateBy { it.id }

        return local.map {
            when {
                it.serverId == null -> LocalRunAction.Post(it)
                // When the server returns an empty list, every local run is posted again instead
                // of deleted, with serverId cleared in the sync item.
                server.isEmpty() -> LocalRunAction.Post(it.copy(serverId = null))
                remoteIdMap[it.serverId] == null -> LocalRunAction.Delete(it)
                else -> {
                    // The !! holds because the previous branch already handled a serverId missing
                    // from the map.
                    val action = resolveSyncStatus(it, remoteIdMap[it.serverId]!!.version)

                    when (action) {
                        SyncStateResolution.NoChanges -> LocalRunAction.Nothing
                        SyncStateResolution.UpdateLocal,
                        SyncStateResolution.ResolveConflict,
                        -> LocalRunAction.UpdateLocal(remoteIdMap[it.serverId]!!)
                        SyncStateResolution.PushChanges -> LocalRunAction.UpdateServer(it)
                    }
                }
            }
        }
    }

    // region Remote
    internal suspend fun fetchRunAndUpdate(remoteRun: RunInfoTransport): SyncResult<GycRunRecord> {
        // A remote entry without an id cannot be fetched, so it is skipped as an empty result.
        val remoteRunId = remoteRun.id ?: return emptySyncResult

        val serverRun = when (val rawServerRun = api.getRun(remoteRunId)) {
            NetworkState.Empty -> {
                log.d { "Empty response fetching run:${remoteRun.id}: $rawServerRun" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                log.w { "Error fetching Run:${remoteRun.id}: $rawServerRun" }
                return rawServerRun.toSyncResult()
            }
            is NetworkState.Success -> rawServerRun.data
        }

        // The local record is found by the id in the fetched run, not the list entry; if no record
        // matches, nothing is written.
        val localRun = serverRun.id?.let { runRepository.getRunRecord(it) }
        if (localRun == null) {
            log.w { "Unable to find local run for serverId:${serverRun.id}" }
            return emptySyncResult
        }

        // Server metrics replace the local ones. Duration arrives in seconds, so 1800 becomes 30
        // minutes; distance is read as meters and energy as kilojoules, and a null distance or
        // energy clears the local value. The server version is stored and hasLocalChanges is
        // cleared.
        val updatedRun = localRun.copy(
            serverVersion = serverRun.version,
            hasLocalChanges = false,
            runStarted = serverRun.metrics.startTime,
            runEnded = serverRun.metrics.endTime,
            unpausedDuration = serverRun
                .metrics
                .duration
                .toDuration(DurationUnit.SECONDS),
            distance = serverRun.metrics.distance?.toDistance(DistanceUnit.METERS),
            steps = serverRun.metrics.steps,
            activeEnergy = serverRun.metrics.activeEnergyKj?.toEnergy(EnergyUnit.KILOJOULE),
        )

        runRepository.setRunRecord(updatedRun)

        return SyncResult.Success
    }

    /**
     * Only a Success state yields SyncResult.Success, which sync uses to decide whether to clear
     * the run's deletion flag.
     */
    internal suspend fun deleteRemoteRun(serverId: Long): SyncResult<GycRunRecord> {
        when (val rawServerRun = api.deleteRun(serverId)) {
            NetworkState.Empty -> {
                log.d { "Empty response deleting run from server ($serverId)" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                listOf<Pair<String, String>>().formUrlEncode()
                log.w(rawServerRun.exception) { "Error deleting run from server ($serverId)" }
                return rawServerRun.toSyncResult()
            }
            is NetworkState.Success -> Unit
        }

        return SyncResult.Success
    }

    /**
     * The run record is saved before its race preferences are fetched, and that fetch's result is
     * returned, so a run can be stored locally while this call still reports an error.
     */
    internal suspend fun fetchRemoteRunAndSave(serverId: Long): SyncResult<GycRunRecord> {
        val serverRun = when (val rawServerRun = api.getRun(serverId)) {
            NetworkState.Empty -> {
                log.d { "Empty response fetching run from server ($serverId)" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                log.w(rawServerRun.exception) { "Error fetching run from server ($serverId)" }
                return rawServerRun.toSyncResult()
            }
            is NetworkState.Success -> rawServerRun.data
        }

        if (serverRun.id == null) {
            log.i { "Missing serverID when fetching run from server (${serverRun.id})" }
            return emptySyncResult
        }

        val newRun = serverRun.toRecord()
        runsInteractor.addNewRunRecord(newRun, true)

        return fetchAndSaveRemoteRacePreferences(newRun)
    }

    /**
     * Precondition: runRecord.serverId is non-null, or the !! throws. The server stores anonymity
     * and the local record stores its inverse, so anonymous false becomes shareUsername true.
     */
    private suspend fun fetchAndSaveRemoteRacePreferences(runRecord: GycRunRecord): SyncResult<GycRunRecord> {
        val racePreferences = when (val rawServerRun = api.getRunRacePreferences(runRecord.serverId!!)) {
            NetworkState.Empty -> {
                log.d { "Empty response fetching run from server (${runRecord.serverId})" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                log.w(rawServerRun.exception) { "Error fetching run from server (${runRecord.serverId})" }
                return rawServerRun.toSyncResult()
            }
            is NetworkState.Success -> rawServerRun.data
        }

        runRepository.updateRacePreferences(
            localId = runRecord.localId,
            shareUsername = !racePreferences.anonymous,
            hasUsernameLocalChanges = false,
        )

        return SyncResult.Success
    }

    // endregion

    // region Local
    internal suspend fun postNewRunToServer(localRun: GycRunRecordSyncItem): SyncResult<GycRunRecord> {
        // The full record is reloaded by localId because its events and metrics are needed below;
        // a record no longer present gives an empty result.
        val run = runRepository.getRunRecord(localRun.localId) ?: return emptySyncResult

        val missionEvent = run.events?.firstOrNull { it is GycMissionEventRecord }
        // Posting is refused for a run with no mission event, and nothing else is changed.
        if (missionEvent == null) {
            log.w { "Missing required MissionEventRecord run (${localRun.localId})! Aborted posting server" }
            return emptySyncResult
        }

        // Pickup identifiers join the pending unlock sets before the post, so they stay pending
        // even if the post fails. Example: pending {a} with pickups a, b stores {a, b}; pickups of
        // only a leave the set equal and skip the write.
        run.events?.filterIsInstance<GycSupplyPickupEventRecord>()?.let { pickups ->
            if (pickups.isNotEmpty()) {
                val identifiers = pickups.map { it.identifier }.toSet()
                val status = playerRepository.getSuppliesUnlocksRecord()
                val updatedPending = status.pending + identifiers

                if (updatedPending != status.pending) {
                    playerRepository.setSuppliesUnlocksRecord(status.copy(pending = updatedPending))
                }
            }
        }

        run.events?.filterIsInstance<GycArtefactPickupEventRecord>()?.let { pickups ->
            if (pickups.isNotEmpty()) {
                val identifiers = pickups.map { it.identifier }.toSet()
                val status = playerRepository.getArtefactUnlocksRecord()
                val updatedPending = status.pending + identifiers

                if (updatedPending != status.pending) {
                    playerRepository.setArtefactUnlocksRecord(status.copy(pending = updatedPending))
                }
            }
        }

        val postedRun = when (val rawPostRun = api.createRun(run.toTransport())) {
            NetworkState.Empty -> {
                log.d { "Empty response posting run:${run.localId}" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                log.w(rawPostRun.exception) { "Error (${rawPostRun.httpErrorCode}) posting Run:(${run.localId}, ${run.serverId})" }
                return rawPostRun.toSyncResult()
            }
            is NetworkState.Success -> rawPostRun.data
        }

        // If the response omits the id or version, the stored values are used; with neither
        // available, a 404 error is returned and the sync metadata is left as it was.
        val runId = postedRun.id ?: run.serverId
        val runVersion = postedRun.version ?: run.serverVersion

        if (runId == null || runVersion == null) {
            return SyncResult.Error(404, "No id data returned from successfully posting to server:${run.localId}")
        }

        // The run is marked synced before race preferences are sent, so a failed preference upload
        // does not lead to the run being posted again by getLocalRunActions.
        runRepository.updateSyncMetadata(run.localId, runId, runVersion, hasLocalChanges = false)

        // The race preference upload's result becomes this method's result.
        return postRunRacePreferencesToServer(run.localId, runId, run.shareUsername)
    }

    internal suspend fun postMetricsUpdateToServer(localRun: GycRunRecordSyncItem): SyncResult<GycRunRecord> {
        val run = runRepository.getRunRecord(localRun.localId) ?: return emptySyncResult

        // Metrics can only be pushed for a run that already has a server id.
        if (run.serverId == null) return emptySyncResult

        val runMetrics = run.toRunMetricsTransport()

        val updatedRun = when (val rawUpdateRun = api.updateRunMetrics(run.serverId!!, runMetrics)) {
            NetworkState.Empty -> {
                log.d { "Empty response posting metrics update (${run.localId}, ${run.serverId})" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                log.w(rawUpdateRun.exception) { "Error (${rawUpdateRun.httpErrorCode}) posting metrics update:${run.serverId}" }
                return rawUpdateRun.toSyncResult()
            }
            is NetworkState.Success -> rawUpdateRun.data
        }

        // The version falls back to the stored server version, then to an empty string.
        val runVersion = updatedRun.version ?: run.serverVersion ?: ""

        runRepository.updateSyncMetadata(run.localId, run.serverId!!, runVersion, hasLocalChanges = false)

        return SyncResult.Success
    }

    internal suspend fun postRunRacePreferencesToServer(localId: String, runId: Long, shareUsername: Boolean?): SyncResult<GycRunRecord> {
        // shareUsername true sends anonymous false; false or null sends anonymous true.
        val anonymousRacePrefs = RunRacePreferencesTransport(anonymous = shareUsername != true)
        when (val rawUpdateRacePrefs = api.updateRunRacePreferences(runId, anonymousRacePrefs)) {
            NetworkState.Empty -> {
                log.d { "Empty response posting run race preferences ($localId)" }
                return emptySyncResult
            }
            is NetworkState.Error -> {
                log.w(rawUpdateRacePrefs.exception) { "Error (${rawUpdateRacePrefs.httpErrorCode}) posting race preferences:($localId, $runId)" }
                return rawUpdateRacePrefs.toSyncResult()
            }
            is NetworkState.Success -> Unit
        }

        // The third argument is hasUsernameLocalChanges, the same parameter named in
        // fetchAndSaveRemoteRacePreferences, and it is cleared only after the server accepted the
        // preference.
        runRepository.updateRacePreferences(localId, shareUsername, false)
        return SyncResult.Success
    }
    // endregion
}
