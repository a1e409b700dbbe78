/*
 * Forwards each new title string to onClipTitleChanged, together with the view model and clip
 * captured at construction.
 */
package com.dalralix.episodedetail

import com.dalralix.models.EpisodeStoryClip

internal class ClipTitleLambda(private val model: EpisodeDetailViewModel, private val clip: EpisodeStoryClip) : Function1<String, Unit> { override fun invoke(title: String): Unit { onClipTitleChanged(model, clip, title) } }
