/*
 * Captures one episode artefact and, when invoked with a modifier, content scale, composer and
 * change mask, draws it by passing all of them to ArtefactImage.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

internal class ArtefactImageLambda(private val artefact: EpisodeArtefact) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int): Unit { ArtefactImage(artefact, modifier, contentScale, composer, changed) } }
