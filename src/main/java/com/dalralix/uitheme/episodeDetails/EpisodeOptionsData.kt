/*
 * Immutable display data for one episode option row, with a styled tooltip that is hidden by
 * default.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.AnnotatedString

data class EpisodeOptionsData(
    val id: String,
    @DrawableRes val icon: Int,
    val title: String,
    val subtitle: String,
    val tooltipText: AnnotatedString,
    val tooltipVisible: Boolean = false,
)
