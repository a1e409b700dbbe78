/*
 * Builds a fresh TrophySyncer from the interactor's api and trophyCabinetRepository on each call
 * and returns its result unchanged.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult
import com.dalralix.gumyocho.playerdata.interactors.synchers.TrophySyncer

internal suspend fun ZombieLinkInteractor.runTrophySync(): SyncResult<GycTrophyCabinetRecord> =
	TrophySyncer(api, trophyCabinetRepository).sync()
