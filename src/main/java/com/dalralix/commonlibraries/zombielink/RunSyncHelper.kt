/*
 * Pairs each run from the local list and the server list with the SynchronizeAction that brings
 * the two sides into line. getRunSyncActions indexes local runs by id, walks the server list and
 * removes each matched id, then treats the local runs left over as gone from the server. For runs
 * found on both sides, getSyncAction decides from the local change flag, the two versions and the
 * caller's ConflictResolution.
 */
package com.dalralix.commonlibraries.zombielink

import android.util.Log
import android.util.LongSparseArray
import android.util.Pair

import com.dalralix.commonlibraries.zombielink.transport.Syncable
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport

import io.reactivex.Maybe
import io.reactivex.Single

class RunSyncHelper {

    enum class SynchronizeAction {
        RESOLVE_CONFLICT,
        FETCH_NEW,
        POST_NEW,
        DELETE_SERVER,
        DELETE_LOCAL,
        UPDATE_SERVER,
        UPDATE_LOCAL,
        DO_NOTHING
    }

    enum class ConflictResolution {
        USE_MINE,
        USE_THEIRS,
        NONE
    }

    companion object {

        var TAG = "RunSyncHelper"

        /**
         * A null local version never matches, so it counts as a mismatch. For a changed local run,
         * equal versions give UPDATE_SERVER and otherwise conflictResolution decides: local 3
         * against remote 4 with NONE gives RESOLVE_CONFLICT. For an unchanged run, equal versions
         * give DO_NOTHING, any difference gives UPDATE_LOCAL, and conflictResolution is ignored.
         */
        private fun getSyncAction(local: Syncable, remote: Syncable, conflictResolution: ConflictResolution): SynchronizeAction = when {
            local.hasChanges -> if(local.version != null && local.version == remote.version) {
                SynchronizeAction.UPDATE_SERVER
            }else when(conflictResolution) {
                ConflictResolution.USE_MINE -> SynchronizeAction.UPDATE_SERVER
                ConflictResolution.USE_THEIRS -> SynchronizeAction.UPDATE_LOCAL
                ConflictResolution.NONE -> SynchronizeAction.RESOLVE_CONFLICT
            }
            else -> if(local.version != null && local.version == remote.version) {
                SynchronizeAction.DO_NOTHING
            }else{
                SynchronizeAction.UPDATE_LOCAL
            }
        }

        fun getRunSyncActions(serverRuns : Maybe<List<RunInfoTransport>>, localRunTransports: List<RunInfoTransport>, conflictResolution : ConflictResolution) : Single<List<Pair<SynchronizeAction, RunInfoTransport>>> {
            // toSingle turns an empty Maybe into a NoSuchElementException error, so the Single
            // fails instead of marking every local run DELETE_LOCAL. Nothing here runs until the
            // Single is subscribed.
            val actions: Single<List<Pair<SynchronizeAction, RunInfoTransport>>> = serverRuns.toSingle().map { remoteRunInfos ->
                val actions = ArrayList<Pair<SynchronizeAction, RunInfoTransport>>(remoteRunInfos.size)

                // getting local runs as a sparse array id->transport
                val localRuns = LongSparseArray<RunInfoTransport>(localRunTransports.size)
                // A null id and an id of 0 are handled alike. If two local runs share an id, the
                // later one replaces the earlier.
                localRunTransports.forEach { transport ->
                    val id = transport.id ?: 0L
                    if (id != 0L) {
                        localRuns.put(id, transport)
                    } else {
                        // this run doesn't have an id, so it isn't on the server yet
                        actions.add(Pair(SynchronizeAction.POST_NEW, transport))
                        Log.d(TAG, "SyncAction [null:${SynchronizeAction.POST_NEW}]")
                    }
                }

                // getting actions for data from the server while deleting from the local array any items that exist on both
                remoteRunInfos.forEach { remoteTransport ->
                    remoteTransport.id?.let { id ->
                        val localTransport = localRuns.get(id)
                        // Removing the id leaves only unmatched local runs in the array. A second
                        // server run with the same id then finds nothing and becomes FETCH_NEW.
                        localRuns.remove(id)
                        val action: SynchronizeAction = when {
                            localTransport != null && localTransport.isDeleted -> SynchronizeAction.DELETE_SERVER
                            localTransport != null -> getSyncAction(local = localTransport, remote = remoteTransport, conflictResolution = conflictResolution)
                            else -> SynchronizeAction.FETCH_NEW
                        }
                        // The pair carries the server transport even for UPDATE_SERVER and
                        // DELETE_SERVER. Server runs with a null id get no action.
                        actions.add(Pair(action, remoteTransport))
                        Log.d(TAG, "SyncAction [$id:${action.name}]")
                    }
                }

                // for all remaining items in the local array, those should be deleted
                for(i in 0 until localRuns.size()) {
                    // Example: local ids 5, 7 and none, with server ids 5 and 9, give POST_NEW for
                    // the run with no id, an action for 5, FETCH_NEW for 9, then DELETE_LOCAL for
                    // 7. Leftover runs come out in ascending id order.
                    localRuns.valueAt(i)?.let { localTransport ->
                        localTransport.id?.let { id ->
                            actions.add(Pair(SynchronizeAction.DELETE_LOCAL, localTransport))
                            Log.d(TAG, "SyncAction [$id:${SynchronizeAction.DELETE_LOCAL.name}]")
                        }
                    }
                }

                return@map actions
            }
            return actions
        }
    }
}
