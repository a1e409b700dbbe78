/*
 * Describes the pending-download button state: no icon, a preparing label, blue colour, and a
 * caller-supplied click action.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.uitheme.zrxBlueFrench
import com.selbevo.uitheme.R

data class ActionButtonDownloadPending(
    override val onClick: () -> Unit
): EpisodeActionButton {
    override val iconResource: Int? = null
    override val textResource: Int? = R.string.mission_preparing
    override val color: Color = Color.zrxBlueFrench
}
