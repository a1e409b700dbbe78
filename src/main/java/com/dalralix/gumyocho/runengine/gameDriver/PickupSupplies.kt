/*
 * Like the artefact pickup command, but it carries a list of supply pickups under one required
 * parent action id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

data class PickupSupplies(
    override val commandId: String,
    override val parentActionId: String,
    val supplies: List<NcsSupplyPickup>,
    val shouldAnnounce: Boolean,
    override val shouldVibrate: Boolean
): GameCommand, Vibrating
