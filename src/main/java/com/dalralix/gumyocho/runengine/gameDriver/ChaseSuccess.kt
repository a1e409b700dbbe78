/*
 * Successful-chase command with a required parent action, distance and duration; unlike
 * ChaseFailure it has no supplies count.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.units.Distance
import kotlin.time.Duration

data class ChaseSuccess(
    override val commandId: String,
    override val parentActionId: String,
    val chase: NcsChase,
    val distance: Distance,
    val duration: Duration,
) : GameCommand {
    val clip get() = chase.audioSuccess
    val tts get() = chase.ttsSuccess
}
