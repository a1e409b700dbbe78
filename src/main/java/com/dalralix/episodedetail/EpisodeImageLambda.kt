package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.gumyocho.models.content.NcsEpisode

/**
 * The episode is fixed at construction. The caller supplies Modifier and ContentScale on every
 * invocation.
 */
internal class EpisodeImageLambda(private val episode: NcsEpisode) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(arg0: Modifier, arg1: ContentScale, arg2: Composer, arg3: Int): Unit { EpisodeImage(episode, arg0, arg1, arg2, arg3) } }
