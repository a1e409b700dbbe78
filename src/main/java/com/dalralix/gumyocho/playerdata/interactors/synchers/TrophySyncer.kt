/*
 * Reconciles the locally stored trophy cabinet with the server copy. sync fetches the server
 * cabinet and reads the local record. resolveSyncStatus then compares the local record with the
 * server version and picks one of four paths: do nothing, store the server copy, push the local
 * copy, or handle a conflict. Every upload path stores the local record afterwards with
 * hasLocalChanges cleared and the version from the server's reply.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet.toRecord
import com.dalralix.gumyocho.playerdata.zombielink.transport.trophyCabinet.toTransport

class TrophySyncer(
    val api: ZombieLinkApi,
    private val trophyCabinetRepository: GycTrophyCabinetRepository,
) : Syncer<GycTrophyCabinetRecord> {

    override suspend fun sync(): SyncResult<GycTrophyCabinetRecord> {
        val networkResponse = api.getTrophyCabinet()

        // An Empty or Error response returns at once, so the local record is not read or written
        // when the fetch fails.
        val serverTrophyCabinet = when (networkResponse) {
            NetworkState.Empty -> return emptySyncResult
            is NetworkState.Error -> return networkResponse.toSyncResult()
            is NetworkState.Success -> networkResponse.data
        }
        val localTrophyCabinet = trophyCabinetRepository.getTrophyCabinetRecord()

        when (resolveSyncStatus(localTrophyCabinet, serverTrophyCabinet.version)) {
            SyncStateResolution.NoChanges -> {
                // Do nothing
            }
            SyncStateResolution.UpdateLocal -> {
                // A server cabinet for which isDefault is true is not stored locally, yet the sync
                // still reports Success.
                if (!serverTrophyCabinet.isDefault()) {
                    trophyCabinetRepository.setTrophyCabinetRecord(serverTrophyCabinet.toRecord())
                }
            }
            SyncStateResolution.PushChanges -> {
                return overwriteServer(localTrophyCabinet)
            }
            SyncStateResolution.ResolveConflict -> {
                // When the server copy reports isDefault, the local record wins the conflict
                // instead of both being returned.
                if (serverTrophyCabinet.isDefault()) {
                    return overwriteServerRecordAfterConflict(
                        localTrophyCabinet,
                        serverTrophyCabinet.version,
                    )
                }
                // Nothing is written on either side here; the caller gets both records to choose
                // from.
                return SyncResult.Conflict<GycTrophyCabinetRecord>(
                    local = localTrophyCabinet,
                    server = serverTrophyCabinet.toRecord(),
                )
            }
        }

        return SyncResult.Success
    }

    /**
     * Copies the server version onto the local record and saves it. It then uploads the record
     * and, on success, saves it again with hasLocalChanges false and the reply's version.
     */
    private suspend fun <T> overwriteServerRecordAfterConflict(
        localTrophyCabinet: GycTrophyCabinetRecord,
        newVersion: String,
    ): SyncResult<T> {
        val newRecord = localTrophyCabinet.copy(
            version = newVersion,
        )

        // This save happens before the upload, so the local record keeps the server version even
        // if the request then fails.
        trophyCabinetRepository.setTrophyCabinetRecord(newRecord)

        val networkResponse = api.updateTrophyCabinet(newRecord.toTransport())

        val newTrophyCabinet = when (networkResponse) {
            NetworkState.Empty -> return emptySyncResult
            is NetworkState.Error -> return networkResponse.toSyncResult()
            is NetworkState.Success -> networkResponse.data
        }

        val trophyCabinet = newRecord.copy(
            hasLocalChanges = false,
            version = newTrophyCabinet.version,
        )

        trophyCabinetRepository.setTrophyCabinetRecord(trophyCabinet)

        return SyncResult.Success
    }

    /**
     * Uploads the local record as it is. On Empty or Error the stored record is left unchanged.
     */
    private suspend fun <T> overwriteServer(localTrophyCabinet: GycTrophyCabinetRecord): SyncResult<T> {
        val networkResponse = api.updateTrophyCabinet(localTrophyCabinet.toTransport())

        val newTrophyCabinet = when (networkResponse) {
            NetworkState.Empty -> return emptySyncResult
            is NetworkState.Error -> return networkResponse.toSyncResult()
            is NetworkState.Success -> networkResponse.data
        }

        val trophyCabinet = localTrophyCabinet.copy(
            hasLocalChanges = false,
            version = newTrophyCabinet.version,
        )

        trophyCabinetRepository.setTrophyCabinetRecord(trophyCabinet)

        return SyncResult.Success
    }
}
