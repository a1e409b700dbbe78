/*
 * Switches the series progress stream on sync state. Each new flag value cancels the previous
 * inner flow. While syncing, records are sampled at syncingSamplePeriod; otherwise all emissions
 * pass through.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

// While syncing, series progress records are sampled instead of passed through directly.
@OptIn(ExperimentalCoroutinesApi::class)
fun ProgressInteractor.seriesProgressFlatMap(isSyncingFlow: Flow<Boolean>) =
  isSyncingFlow.flatMapLatest { isSyncing ->
    if (isSyncing)
      // A repeated true flag still cancels and rebuilds this sampled flow.
      seriesProgressRepository.getAllFlow().sampleWithInitial(syncingSamplePeriod)
    else
      seriesProgressRepository.getAllFlow()
  }
