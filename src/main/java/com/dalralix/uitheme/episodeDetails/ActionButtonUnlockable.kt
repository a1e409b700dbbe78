/*
 * Defines an episode action button with no icon, the unlock label and a fixed blue color, running
 * the given click handler.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.uitheme.ZrxBlueFrench
import com.selbevo.uitheme.R

/**
 * Data class equality considers only onClick, since the other properties are fixed body values.
 */
data class ActionButtonUnlockable(override val onClick: () -> Unit) : EpisodeActionButton {
    override val iconResource: Int? = null
    override val textResource: Int = R.string.mission_unlockAction
    override val color: Color = Color.ZrxBlueFrench
}
