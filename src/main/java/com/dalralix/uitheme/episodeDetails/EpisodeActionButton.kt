/*
 * Contract for an action button: tint color, optional icon and text resource ids, and a click
 * callback.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color

public interface EpisodeActionButton {
    public val color: Color
    public val iconResource: Int?
    public val onClick: Function0<Unit>
    public val textResource: Int?
}
