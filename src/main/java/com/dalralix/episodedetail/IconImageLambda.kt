package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.gumyocho.models.content.NcsIcon

/**
 * Same shape as EpisodeImageLambda, but routes the captured NcsIcon to IconImage.
 */
internal class IconImageLambda(private val icon: NcsIcon) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(arg0: Modifier, arg1: ContentScale, arg2: Composer, arg3: Int): Unit { IconImage(icon, arg0, arg1, arg2, arg3) } }
