/*
 * Keeps the local records of unlocked artefacts and supplies in step with the server, with one
 * record per kind held in the player repository. A pull runs both kinds in parallel. Each fetches
 * the server's identifiers and generation, replaces the record's synced set, and keeps or drops
 * its pending set by comparing generations. A push sends pending entries not yet synced and, on
 * success, moves them into synced. Both entry points merge the two per-kind results into one, and
 * an artefacts failure is returned ahead of a supplies failure.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.content.Identifier.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycCodexUnlocksState
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.run.UnlockablesInfoTransport
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import org.koin.core.component.KoinComponent

/**
 * Holds no state of its own: each record is read from the repository and written back to it on
 * every call.
 */
class UnlockablesSyncer(
    private val api: ZombieLinkApi,
    private val repository: GycPlayerRepository
) : Syncer<GycCodexUnlocksState>, KoinComponent {

    /**
     * Fold example: if artefacts returns an error and supplies returns Success, the artefacts
     * error is returned. If only supplies fails, its result comes through.
     */
    override suspend fun sync(): SyncResult<GycCodexUnlocksState> {
        // awaitAll returns results in list order, artefacts first, which lets the fold give the
        // artefacts result priority.
        val results = supervisorScope {
            listOf(
                async { updateArtefactsUnlocksState() },
                async { updateSuppliesUnlocksState() }
            ).awaitAll()
        }

        // Folding from the right keeps the first failure, if any
        return results.foldRight<SyncResult<GycCodexUnlocksState>, SyncResult<GycCodexUnlocksState>>(
            SyncResult.Success
        ) { result, acc ->
            if (acc == SyncResult.Success && result == SyncResult.Success) {
                SyncResult.Success
            } else if (acc != SyncResult.Success && result == SyncResult.Success) {
                acc
            } else {
                result
            }
        }
    }

    /**
     * Uses the same parallel run and fold as sync, but sends local unlocks instead of fetching.
     */
    suspend fun pushUnsynced(): SyncResult<GycCodexUnlocksState> {
        val results = supervisorScope {
            listOf(
                async { pushUnsyncedArtefacts() },
                async { pushUnsyncedSupplies() }
            ).awaitAll()
        }

        // Folding from the right keeps the first failure, if any
        return results.foldRight<SyncResult<GycCodexUnlocksState>, SyncResult<GycCodexUnlocksState>>(
            SyncResult.Success
        ) { result, acc ->
            if (acc == SyncResult.Success && result == SyncResult.Success) {
                SyncResult.Success
            } else if (acc != SyncResult.Success && result == SyncResult.Success) {
                acc
            } else {
                result
            }
        }
    }

    private suspend fun updateArtefactsUnlocksState(): SyncResult<GycCodexUnlocksState> {
        val networkState = api.getArtefacts()
        // Empty and Error responses return before the repository is touched, so the stored record
        // stays as it was.
        if (networkState == NetworkState.Empty) return emptySyncResult

        if (networkState is NetworkState.Error) return networkState.toSyncResult()

        // Any other network state throws instead of returning a result.
        if (networkState !is NetworkState.Success) throw NoWhenBranchMatchedException()
        val payload = networkState.data

        // A null identifier list becomes an empty set, which empties the synced set. Collecting
        // into a set drops duplicate identifiers.
        val items = payload.identifiers
            ?.mapNotNullTo(mutableSetOf()) { zpId ->
                try {
                    NcsDocument.fromZP(NcsSchema.Artefact, zpId)
                } catch (e: IllegalArgumentException) {
                    // Identifiers that can't be parsed are skipped
                    null
                }
            } ?: setOf()
        val generation = payload.generation

        // The record is read only after the response arrives, and the whole record is then
        // replaced with the merged one.
        val currentState = repository.getArtefactUnlocksRecord()
        val newState = updateWithSynced(items, generation, currentState)
        repository.setArtefactUnlocksRecord(newState)

        return SyncResult.Success
    }

    /**
     * Mirrors updateArtefactsUnlocksState, using the supply schema and the supplies record.
     */
    private suspend fun updateSuppliesUnlocksState(): SyncResult<GycCodexUnlocksState> {
        val networkState = api.getSupplies()
        if (networkState == NetworkState.Empty) return emptySyncResult

        if (networkState is NetworkState.Error) return networkState.toSyncResult()

        if (networkState !is NetworkState.Success) throw NoWhenBranchMatchedException()
        val payload = networkState.data

        val items = payload.identifiers
            ?.mapNotNullTo(mutableSetOf()) { zpId ->
                try {
                    NcsDocument.fromZP(NcsSchema.Supply, zpId)
                } catch (e: IllegalArgumentException) {
                    // Identifiers that can't be parsed are skipped
                    null
                }
            } ?: setOf()
        val typesGeneration = payload.generation

        val currentState = repository.getSuppliesUnlocksRecord()
        val newState = updateWithSynced(items, typesGeneration, currentState)
        repository.setSuppliesUnlocksRecord(newState)

        return SyncResult.Success
    }

    // A changed generation discards the locally pending unlocks
    private fun updateWithSynced(
        items: Set<NcsDocument>,
        generation: String?,
        currentState: GycCodexUnlocksState
    ): GycCodexUnlocksState {
        // Union applies when no generation is stored yet or when the stored generation equals the
        // server's. Any other pair is Reset, including a stored "a" against a server null.
        val updateResolutionStrategy =
            if (currentState.generation == null || currentState.generation == generation) {
                UpdateResolution.Union
            } else UpdateResolution.Reset

        // Example: stored generation "a" with pending {X} and server generation "b" gives an empty
        // pending set. With server generation "a", pending stays {X}.
        val newPending =
            if (updateResolutionStrategy == UpdateResolution.Reset) emptySet()
            else currentState.pending
        // Under either strategy, synced is replaced by the server set rather than merged, and the
        // server generation is stored.
        val newSynced = items

        return currentState.copy(
            generation = generation,
            pending = newPending,
            synced = newSynced
        )
    }

    private suspend fun pushUnsyncedArtefacts(): SyncResult<GycCodexUnlocksState> {
        val record = repository.getArtefactUnlocksRecord()
        // With nothing pending, no request is made.
        if (record.pending.isEmpty()) return SyncResult.Success

        // Entries already in synced are not sent again. For example, pending {A, B} with synced
        // {B} sends only {A}.
        val toPushSet = record.pending - record.synced

        // If every pending entry is already synced, pending is cleared locally without a request.
        if (toPushSet.isEmpty()) {
            val cleared = record.copy(pending = emptySet())

            repository.setArtefactUnlocksRecord(cleared)
            return SyncResult.Success
        }

        // The payload carries the stored generation and the zpName of each entry being pushed.
        val payload = UnlockablesInfoTransport(
            record.generation,
            toPushSet.mapTo(mutableSetOf()) { it.zpName }
        )

        val networkState = api.updateArtefacts(payload)
        // On Empty or Error the record is left unchanged, so its pending entries are sent again on
        // the next push.
        if (networkState == NetworkState.Empty) return emptySyncResult

        if (networkState is NetworkState.Error) return networkState.toSyncResult()

        if (networkState !is NetworkState.Success) throw NoWhenBranchMatchedException()

        // Continuing the example, a successful push makes synced {A, B} and pending empty.
        val newSynced = record.synced.union(toPushSet)
        val updated = record.copy(pending = emptySet(), synced = newSynced)
        repository.setArtefactUnlocksRecord(updated)
        return SyncResult.Success
    }

    /**
     * Follows the same steps as pushUnsyncedArtefacts, using updateSupplies and the supplies
     * record.
     */
    private suspend fun pushUnsyncedSupplies(): SyncResult<GycCodexUnlocksState> {
        val record = repository.getSuppliesUnlocksRecord()
        if (record.pending.isEmpty()) return SyncResult.Success

        val toPushSet = record.pending - record.synced

        if (toPushSet.isEmpty()) {
            val cleared = record.copy(pending = emptySet())

            repository.setSuppliesUnlocksRecord(cleared)
            return SyncResult.Success
        }

        val payload = UnlockablesInfoTransport(
            record.generation,
            toPushSet.mapTo(mutableSetOf()) { it.zpName }
        )

        val networkState = api.updateSupplies(payload)
        if (networkState == NetworkState.Empty) return emptySyncResult

        if (networkState is NetworkState.Error) return networkState.toSyncResult()

        if (networkState !is NetworkState.Success) throw NoWhenBranchMatchedException()

        val newSynced = record.synced.union(toPushSet)
        val updated = record.copy(pending = emptySet(), synced = newSynced)
        repository.setSuppliesUnlocksRecord(updated)
        return SyncResult.Success
    }

    /**
     * Decides in updateWithSynced only the fate of the pending set, since synced is replaced
     * either way.
     */
    private enum class UpdateResolution {
        Reset,
        Union
    }
}
