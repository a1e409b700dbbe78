/*
 * Game command holding just its command id and an optional parent action id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class PausedWorkout(
    override val commandId: String,
    override val parentActionId: String?
) : GameCommand
