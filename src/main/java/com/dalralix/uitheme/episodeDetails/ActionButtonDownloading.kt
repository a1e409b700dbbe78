/*
 * Describes the button state during a download, carrying read and total counts so progress can be
 * shown.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.uitheme.zrxBlueFrench
import com.selbevo.uitheme.R

data class ActionButtonDownloading(
    val read: Long,
    val total: Long,
    override val onClick: () -> Unit
): EpisodeActionButton {

    override val iconResource: Int? = null
    override val textResource: Int = R.string.mission_downloading
    /**
     * Guards against division by zero: a total of 0 gives 0.0, while read 50 and total 200 give
     * 0.25.
     */
    val progress = if(total > 0L) read.toFloat() / total.toFloat() else 0.0f
    override val color: Color = Color.zrxBlueFrench

}
