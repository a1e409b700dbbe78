/*
 * Keeps the player's single base record in step between the local repository and the remote API.
 * `sync` fetches the server copy first and reads the local record only after that. It passes the
 * local record and the server version to `resolveSyncStatus`, then pushes local data, replaces
 * local data, returns a conflict, or does nothing. Both push helpers upload a record and, on
 * success, store it locally with `hasLocalChanges` cleared and the version the server returned. An
 * Empty or Error network result ends the sync early without a Success result.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.base.toRecord
import com.dalralix.gumyocho.playerdata.zombielink.transport.base.toTransport

class BaseSyncer(
    val api: ZombieLinkApi,
    val baseRepository: GycBaseRepository
) : Syncer<GycBaseRecord> {

    override suspend fun sync(): SyncResult<GycBaseRecord> {

        val remoteBaseResult = api.getBase()
        if (remoteBaseResult is NetworkState.Empty) return emptySyncResult
        if (remoteBaseResult is NetworkState.Error) return remoteBaseResult.toSyncResult()
        // The cast relies on Success being the only state left once Empty and Error have returned.
        val remoteBaseTransport = (remoteBaseResult as NetworkState.Success).data

        val localBaseRecord = baseRepository.getBaseRecord()
        // The choice depends only on the local record and the remote version string, not on the
        // remote contents.
        val syncStatus = resolveSyncStatus(localBaseRecord, remoteBaseTransport.version)

        when (syncStatus) {
            // Overwrite server data with local data.
            SyncStateResolution.PushChanges -> return overwriteServerBase(localBaseRecord)
            // Overwrite local data with server data.
            SyncStateResolution.UpdateLocal -> {
                // A default server base never replaces local data, and this return also skips
                // `vacuumBase`.
                if (remoteBaseTransport.is_default) return SyncResult.Success
                baseRepository.setBaseRecord(remoteBaseTransport.toRecord())
            }
            // Local and server data have both changed.
            SyncStateResolution.ResolveConflict -> {
                // Local device does not have any base info. Take server info.
                if (localBaseRecord.buildings.isEmpty() || localBaseRecord.isDefault) {
                    // Falls through to the vacuum step, like the UpdateLocal path that stored
                    // server data.
                    baseRepository.setBaseRecord(remoteBaseTransport.toRecord())
                } else {
                    // Local device has base data. If the server has default data, overwrite the server; otherwise report the conflict.
                    if (remoteBaseTransport.is_default) return overwriteServerBaseAfterConflict(
                        localBaseRecord, remoteBaseTransport.version
                    )
                    else return SyncResult.Conflict(localBaseRecord, remoteBaseTransport.toRecord())
                }
            }
            SyncStateResolution.NoChanges -> return SyncResult.Success
        }
        // Reached only after server data has been written locally; every other branch returns
        // earlier.
        baseRepository.vacuumBase()
        return SyncResult.Success
    }

    /**
     * Resolves a conflict where the server only holds default data: the local record takes the server
     * version and is then pushed to the server.
     */
    private suspend fun overwriteServerBaseAfterConflict(localBaseRecord: GycBaseRecord, serverVersion: String): SyncResult<GycBaseRecord> {
        // The local record takes the server version and is saved before the upload. If the request
        // then fails, the stored record keeps that version and its existing local change flag.
        val localBaseTransport = localBaseRecord
            .copy(version = serverVersion)
            .also { baseRepository.setBaseRecord(it) }
            .toTransport()
        val apiServerBaseResult = api.updateBase(localBaseTransport)

        if (apiServerBaseResult is NetworkState.Empty) return emptySyncResult
        if (apiServerBaseResult is NetworkState.Error) return apiServerBaseResult.toSyncResult()

        val updatedServerTransport = (apiServerBaseResult as NetworkState.Success).data

        // The result of `also` is discarded; the save is what matters. The version in the server
        // response replaces the one just sent.
        localBaseRecord
            .copy(hasLocalChanges = false, version = updatedServerTransport.version)
            .also { baseRepository.setBaseRecord(it) }

        return SyncResult.Success
    }

    /**
     * Used for PushChanges; it sends the record with its own version and writes nothing locally
     * before the request succeeds.
     */
    private suspend fun overwriteServerBase(baseRecord: GycBaseRecord): SyncResult<GycBaseRecord> {
        val apiServerBaseResult = api.updateBase(baseRecord.toTransport())

        if (apiServerBaseResult is NetworkState.Empty) return emptySyncResult
        if (apiServerBaseResult is NetworkState.Error) return apiServerBaseResult.toSyncResult()

        val updatedServerTransport = (apiServerBaseResult as NetworkState.Success).data

        baseRecord
            .copy(hasLocalChanges = false, version = updatedServerTransport.version)
            .also { baseRepository.setBaseRecord(it) }

        return SyncResult.Success
    }
}
