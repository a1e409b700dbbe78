/*
 * Builds a fresh StatisticsSyncer from the interactor's api and statisticsInteractor on each call
 * and returns its sync result unchanged.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import com.dalralix.gumyocho.playerdata.interactors.synchers.StatisticsSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult

internal suspend fun ZombieLinkInteractor.runStatsSync(): SyncResult<GycStatisticsRecord> =
	StatisticsSyncer(api, statisticsInteractor).sync()
