/*
 * Counterpart to the paused-workout command, with the same command id and optional parent action
 * id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class ResumedWorkout(
    override val commandId: String,
    override val parentActionId: String?
) : GameCommand
