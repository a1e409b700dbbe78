/*
 * Parentless command carrying the current chase danger value as a float.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class ChaseUpdate(
    override val commandId: String,
    val chaseDangerValue: Float,
) : GameCommand {
    override val parentActionId: String? = null
}
