/*
 * Turns the server's list of run summaries into one Completable that reconciles it with the local
 * runs. Each server run is classed as delete, fetch or nothing, and each local run controller as
 * post, push, pull, local delete or nothing, both against the same copied list of controllers. The
 * chosen actions are concatenated in a fixed order: server deletes and fetches, then per-run
 * pushes or pulls each followed by a race-preferences push, then the unlockables step, then the
 * local-updates step. Because concat runs its parts one after another, an error in one part ends
 * the chain and the later parts don't run.
 */
package com.dalralix.zombiesrunclient.zombielink

import android.util.Log
import android.util.Pair
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController.LocalRunAction
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController.RemoteRunAction
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController.SyncStateResolution
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The helpers built at the end of apply receive this instance, which gives them the controller and
 * the recalculateUnlockables flag.
 */
class RunsSyncMapper(val controller: PlayerZombieLinkController, val recalculateUnlockables: Boolean) : Function<List<RunInfoTransport>, Completable> {
    override fun apply(runInfoTransports: List<RunInfoTransport>): Completable {

        // Transports without an id are dropped here and in every later pass, since no action can
        // address them by server id.
        val transportServerIds: Set<Long> = runInfoTransports
                .filter { it.id != null }
                .map { it.id!! }
                .toSet()

        // The controllers are copied once, so both passes below and the local-updates step work
        // from the same list even if the manager's list changes during the sync.
        val currentControllers = ArrayList<RunController>(controller.mPlayerManager.runControllers.snapshot)

        // Local runs without a server id are left out here; the second pass treats them as new
        // posts.
        val localServerIds: Set<Long> = currentControllers
                .map { it.stsServerIdCurrent.value }
                .filterNotNull()
                .toSet()

        val transportsById: MutableMap<Long, RunInfoTransport> = runInfoTransports
                .filter { it.id != null }
                .associateBy { it.id!! }
                .toMutableMap()

        //Runs deleted locally that still have to be deleted on the server
        val transportServerDeleteIds: Set<Long> = controller.mPlayerManager.pendingServerDeleteRunIds

        //First pass - check against server run ids
        val posTransportServerIds: Set<Long> = transportServerIds
                .toMutableSet()
                .apply { retainAll(transportServerDeleteIds) }
        // The intersection keeps only pending deletes that the server still lists, so a pending id
        // the server no longer returns gets no delete request. Example: server ids {1,2,3} and
        // pending deletes {3,9} give {3}.
        if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "number of runs to delete from server: " + posTransportServerIds.size)

        val runPairs: MutableList<Pair<RunInfoTransport, RemoteRunAction?>> = runInfoTransports.filter { it.id != null }.map {
            val id = it.id!!
            // The order of checks matters: a pending delete wins over a matching local copy.
            // Continuing the example with local server ids {2,5}, id 1 becomes FETCH, id 2 NOTHING
            // and id 3 DELETE.
            val server2LocalAction = when {
                id in posTransportServerIds -> {
                    if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "action: delete run $id")
                    RemoteRunAction.DELETE
                }
                id in localServerIds -> {
                    if (PlayerZombieLinkController.DLOG_SYNC) Log.v(PlayerZombieLinkController.TAG, "action: none; already have run $id")
                    RemoteRunAction.NOTHING
                }
                else -> {
                    if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "action: fetch run " + id)
                    RemoteRunAction.FETCH
                }
            }
            Pair<RunInfoTransport, RemoteRunAction?>(it, server2LocalAction)
        }.toMutableList()


        val controllersPairs: MutableList<Pair<RunController, LocalRunAction?>> = currentControllers.map {
            val id = it.stsServerIdCurrent.value
            // A local server id missing from the server list means the run is gone remotely, and a
            // null id means the run was never posted. In the example, local id 5 becomes DELETE,
            // id 2 goes on to version resolution, and a controller with a null id becomes POST.
            val local2serverAction = when {
                id != null -> {
                    val matchingTransport: RunInfoTransport? = transportsById[id]
                    when (matchingTransport) {
                        null -> {
                            if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "action: local server id not found in list from server; delete local copy " + it.localId)
                            LocalRunAction.DELETE
                        }
                        else -> {
                            // The last argument is null, unlike the subscriptions sync, which
                            // passes a content comparison here.
                            val local2serverResolution = controller.resolveSyncStatus(
                                    it.hasLocalChangesCurrent.value,
                                    it.getVersionCurrent().value,
                                    matchingTransport.version,
                                    null
                            )
                            if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "resolution for ${matchingTransport.id} local version ${matchingTransport.version} remote version ${it.stsServerIdCurrent}: $local2serverResolution")

                            when (local2serverResolution) {
                                // A conflict is settled in the server's favour: the local run is
                                // refreshed, not pushed.
                                SyncStateResolution.RESOLVE_CONFLICT,
                                SyncStateResolution.UPDATE_LOCAL ->{
                                    if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "action: update local changes from server " + it.stsServerIdCurrent)
                                    LocalRunAction.UPDATE_LOCAL
                                }
                                SyncStateResolution.PUSH_CHANGES -> {
                                    if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "action: push local changes " + it.localId)
                                    LocalRunAction.UPDATE_SERVER
                                }
                                else -> LocalRunAction.NOTHING
                            }
                        }
                    }
                }
                else -> {
                    if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "action: null server id; post new run " + it.localId)
                    LocalRunAction.POST
                }
            }
            Pair<RunController, LocalRunAction?>(it, local2serverAction)
        }.toMutableList()


        //Implode the actions
        val runCompletables:MutableList<Completable> = runPairs.mapNotNull { pair ->
            val runInfo = pair.first
            // NOTHING and null give no Completable, so mapNotNull leaves them out of the concat.
            when (pair.second) {
                RemoteRunAction.FETCH -> {
                    if (PlayerZombieLinkController.DLOG_SYNC) Log.d(PlayerZombieLinkController.TAG, "fetching ${runInfo.id}")
                    runInfo.id?.let { controller.fetchRun(it) }
                }
                RemoteRunAction.DELETE -> runInfo.id?.let { controller.deleteRun(it) }
                RemoteRunAction.NOTHING -> null
                null -> null
            }
        }.toMutableList()

        val controllerCompletables:MutableList<Completable> = controllersPairs.map { pair ->
            val runControl = pair.first
            val actionCompletable = when (pair.second) {
                LocalRunAction.POST -> controller.postNewRun(runControl)
                LocalRunAction.UPDATE_SERVER -> controller.pushRunUpdate(runControl)
                LocalRunAction.UPDATE_LOCAL -> controller.fetchRunUpdate(runControl)
                // These pairs are also handed to LocalUpdatesAction below, so the local DELETE
                // entries still reach that final step.
                LocalRunAction.DELETE -> null //doesn't have a server representation
                LocalRunAction.NOTHING -> null
                null -> null
            }

            // Race preferences are pushed for every local controller, after its action when it has
            // one and on their own otherwise, including runs marked for local delete.
            actionCompletable
                    ?.andThen(controller.pushRunRacePreferences(runControl))
                    ?: controller.pushRunRacePreferences(runControl)
        }.toMutableList()

        val setUnlockablesCompletable = Single.fromCallable(UnlockableOperationsCallable(this))
                .flatMapCompletable(UnlockableOperationsFunction(this))

        // This step receives the controller pairs and the server-delete ids, so it works from the
        // decisions made above rather than recomputing them.
        val localUpdatesCompletable:Completable = Completable.fromAction(LocalUpdatesAction(this, controllersPairs, posTransportServerIds))

        //Complete
        return Completable.concat(runCompletables)
                .andThen(Completable.concat(controllerCompletables))
                .andThen(setUnlockablesCompletable)
                .andThen(localUpdatesCompletable)
    }
}
