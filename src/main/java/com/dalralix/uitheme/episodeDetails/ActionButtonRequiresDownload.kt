/*
 * Describes the button state for content not yet downloaded: cloud icon, download label and blue
 * colour, with the size value held for callers.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.uitheme.zrxBlueFrench
import com.selbevo.uitheme.R

data class ActionButtonRequiresDownload(
    val size: Long,
    override val onClick: () -> Unit,
) : EpisodeActionButton {
    override val iconResource: Int? = R.drawable.icon_cloud_download
    override val textResource: Int? = R.string.mission_downloadAction
    override val color: Color = Color.zrxBlueFrench
}
