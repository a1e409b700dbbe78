/*
 * Holds one workout event: its prioritized type, start and end game times, display texts, and
 * optional icon, artwork and color, with the supply count defaulting to zero.
 */
package com.dalralix.workout

import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.units.GameTime

data class WorkoutEvent (
    val id: String? = null,
    val eventType: EventTypePrioritized,
    val startTime: GameTime,
    val endTime: GameTime,
    val info: String,
    val title: String,
    val description: LocalizedString?,
    val iconColor: Color? = null,
    val iconIdentifier: Identifier.NcsAsset?,
    val artworkIdentifier: Identifier.NcsAsset? = null,
    val suppliesQuantity: Int = 0
)
