/*
 * Command value carrying its own command id and an optional parent action id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class StartedWorkout(
    override val commandId: String,
    override val parentActionId: String?,
) : GameCommand
