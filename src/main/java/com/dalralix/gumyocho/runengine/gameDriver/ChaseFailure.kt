/*
 * Failed-chase command with a required parent action, distance, duration and nullable
 * supplies-dropped count.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.units.Distance
import kotlin.time.Duration

data class ChaseFailure(
    override val commandId: String,
    override val parentActionId: String,
    val chase: NcsChase,
    val numberOfSuppliesDropped: Int?,
    val distance: Distance,
    val duration: Duration,
) : GameCommand {
    /**
     * Read from chase on each access, so excluded from data-class equality and copy.
     */
    val clip get() = chase.audioFailure
    val tts get() = chase.ttsFailure
}
