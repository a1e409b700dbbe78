package com.dalralix.gumyocho.runengine.gameDriver

/** A command to indicate the player has reached the halfway point **/
data class AnnounceHalfway(
    override val commandId: String,
    override val parentActionId: String,
    val shouldAnnounce: Boolean,
    override val shouldVibrate: Boolean): GameCommand, Vibrating
