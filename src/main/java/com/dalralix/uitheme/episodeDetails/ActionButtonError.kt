/*
 * Describes the error button state, keeping the optional message and throwable alongside an orange
 * error label with no icon.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.uitheme.zrxOrange
import com.selbevo.uitheme.R

data class ActionButtonError(
    val message: String?,
    val throwable: Throwable?,
    override val onClick: () -> Unit
): EpisodeActionButton {

    override val iconResource: Int? = null
    override val textResource: Int = R.string.error
    override val color: Color = Color.zrxOrange

}
