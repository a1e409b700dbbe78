/*
 * Composable slot that draws EpisodeTitle from a captured title, list and flags, plus the caller's
 * composer and change mask.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer

internal class EpisodeTitleLambda(private val title: String, private val list: List<*>, private val flags: Int) : Function2<Composer, Int, Unit> { override fun invoke(composer: Composer, changed: Int): Unit { EpisodeTitle(title, list, flags, composer, changed) } }
