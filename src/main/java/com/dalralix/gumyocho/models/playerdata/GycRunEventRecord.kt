/*
 * A sealed serializable base for run events, each having an event type and start and end game
 * times.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GameTime
import kotlinx.serialization.Serializable

@Serializable
sealed interface GycRunEventRecord {
    val type: EventType
    val start: GameTime
    val end: GameTime
}
