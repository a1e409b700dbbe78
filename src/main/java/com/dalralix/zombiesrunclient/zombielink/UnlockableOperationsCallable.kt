package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.requestManagers.RunRequestManager
import com.dalralix.commonlibraries.zombielink.transport.run.UnlockablesInfoTransport
import java.util.concurrent.Callable

/**
 * The unlockables step of a runs sync, once the run requests have finished: when the fetched
 * unlockables reset the local ones, every run's unlocks are applied again; then the unlockables of
 * each type that the server does not have yet.
 */
internal class UnlockableOperationsCallable(private val mapper: RunsSyncMapper) : Callable<List<Pair<RunRequestManager.UNLOCKABLE_TYPE, UnlockablesInfoTransport>>> {
    override fun call(): List<Pair<RunRequestManager.UNLOCKABLE_TYPE, UnlockablesInfoTransport>> {
        val playerManager = mapper.controller.mPlayerManager
        if (mapper.recalculateUnlockables) {
            playerManager.runControllers.snapshot.forEach { playerManager.applyUnlocksForRun(it) }
        }
        return RunRequestManager.UNLOCKABLE_TYPE.values().mapNotNull { type ->
            val unlocks = playerManager.getUnlocksController(type)
            val unsynced = unlocks.currentlyUnsynced
            if (unsynced.isEmpty()) null else Pair(type, UnlockablesInfoTransport(unlocks.currentGeneration, unlocks.unlockedIdsCurrent))
        }
    }
}
