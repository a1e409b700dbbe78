package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * The artefact is fixed here. The caller's Modifier, ContentScale, Composer and Int reach
 * ArtefactImage unchanged.
 */
internal class ArtefactImageLambda(private val artefact: EpisodeArtefact) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(arg0: Modifier, arg1: ContentScale, arg2: Composer, arg3: Int): Unit { ArtefactImage(artefact, arg0, arg1, arg2, arg3) } }
