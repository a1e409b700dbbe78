/*
 * Builds a fresh BaseSyncer from the interactor's api and baseRepository on each call and returns
 * its sync result.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.playerdata.interactors.synchers.BaseSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult

internal suspend fun ZombieLinkInteractor.runBaseSync(): SyncResult<GycBaseRecord> =
	BaseSyncer(api, baseRepository).sync()
