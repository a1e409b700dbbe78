/*
 * Game command for one artefact pickup, with announce and vibrate flags and a required parent
 * action id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class PickupArtefact(
    override val commandId: String,
    override val parentActionId: String,
    val artefact: NcsArtefactPickup,
    val shouldAnnounce: Boolean,
    override val shouldVibrate: Boolean
): GameCommand, Vibrating
