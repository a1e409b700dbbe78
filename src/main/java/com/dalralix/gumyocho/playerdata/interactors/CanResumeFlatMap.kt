package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsEpisode

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

// A missing episode can never be resumed.
@OptIn(ExperimentalCoroutinesApi::class)
fun ProgressInteractor.canResumeFlatMap(episodeFlow: Flow<NcsEpisode?>) =
  episodeFlow.flatMapLatest { episode ->
    episode
      ?.let { canResumeEpisodeFlow(it) }
      ?: flowOf(false)
  }
