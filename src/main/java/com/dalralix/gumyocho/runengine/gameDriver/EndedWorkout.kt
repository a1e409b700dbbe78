/*
 * Command signalling workout end; its parent action id may be null.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class EndedWorkout(
    override val commandId: String,
    override val parentActionId: String?,
) : GameCommand
