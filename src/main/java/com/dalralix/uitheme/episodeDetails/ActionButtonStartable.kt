/*
 * Describes the start button, which carries two actions: the main click plus a separate resume
 * click that is always required.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.uitheme.zrxBlueFrench
import com.dalralix.uitheme.zrxOrange
import com.selbevo.uitheme.R

data class ActionButtonStartable(
    override val onClick: () -> Unit,
    val canResume: Boolean = false,
    val onResumeClick: () -> Unit
): EpisodeActionButton {
    override val iconResource: Int? = R.drawable.icon_walking_man
    override val textResource: Int? = if(!canResume) R.string.start_workout else R.string.mission_restartAction
    /**
     * With canResume, the main button becomes an orange restart and resume uses the blue resume
     * label; otherwise it is a blue start.
     */
    override val color: Color = if(canResume) Color.zrxOrange else Color.zrxBlueFrench
    val resumeTextResource = R.string.mission_resumeAction
    val resumeColor = Color.zrxBlueFrench
}
