package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.synchers.RunSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult
import com.dalralix.gumyocho.playerdata.interactors.synchers.UnlockablesSyncer

// Unlockables are synced before and again after the runs; the first failing step's result is returned.
internal suspend fun ZombieLinkInteractor.runRunSync(): SyncResult<out Any> {
	val unlockablesSyncer = UnlockablesSyncer(api, playerRepository)
	var result: SyncResult<out Any> = unlockablesSyncer.sync()
	// Runs are never synced if the first unlockables pass fails.
	if (result != SyncResult.Success) return result
	result = RunSyncer(
		api,
		runRepository,
		playerRunsInteractor,
		playerRepository,
	).sync()
	if (result != SyncResult.Success) return result
	// The same syncer runs a second pass after runs succeed; its result is returned as is.
	return unlockablesSyncer.sync()
}
