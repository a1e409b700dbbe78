package com.dalralix.zombiesrunclient.zombielink

import android.util.Pair
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController.LocalRunAction
import io.reactivex.functions.Action

/**
 * The last step of a runs sync: removes the local copies of runs the server no longer lists, and
 * forgets the pending server deletes that this sync carried out.
 */
internal class LocalUpdatesAction(
    private val mapper: RunsSyncMapper,
    private val controllersPairs: List<Pair<RunController, LocalRunAction?>>,
    private val deletedOnServer: Set<Long>
) : Action {
    override fun run() {
        val playerManager = mapper.controller.mPlayerManager
        controllersPairs.filter { it.second == LocalRunAction.DELETE }.forEach { playerManager.deleteRun(it.first, false) }
        playerManager.setPendingServerDeleteRunIds(playerManager.pendingServerDeleteRunIds - deletedOnServer)
    }
}
