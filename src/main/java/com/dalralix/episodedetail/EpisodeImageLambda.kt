/*
 * Holds one episode and renders it by passing it to EpisodeImage, together with the caller's
 * modifier, content scale, composer and change flags, unchanged.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.gumyocho.models.content.NcsEpisode

internal class EpisodeImageLambda(private val episode: NcsEpisode) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int): Unit { EpisodeImage(episode, modifier, contentScale, composer, changed) } }
