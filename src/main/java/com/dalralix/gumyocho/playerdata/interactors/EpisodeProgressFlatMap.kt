/*
 * Switches the mission progress record stream on sync state. Each new flag value cancels the
 * previous inner flow. While syncing, records are sampled at syncingSamplePeriod; otherwise every
 * repository emission is forwarded.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

// While syncing, mission progress records are sampled instead of passed through directly.
@OptIn(ExperimentalCoroutinesApi::class)
fun ProgressInteractor.episodeProgressFlatMap(isSyncingFlow: Flow<Boolean>) =
  isSyncingFlow.flatMapLatest { isSyncing ->
    if (isSyncing)
      // flatMapLatest does not skip equal values, so a repeated true flag still rebuilds this
      // sampled flow.
      episodeProgressRepository.getAllMissionProgressRecordsFlow().sampleWithInitial(syncingSamplePeriod)
    else
      episodeProgressRepository.getAllMissionProgressRecordsFlow()
  }
