/*
 * Defines a scene whose pickups come from supply scripts, each wrapped as a ScriptedSupplyPickup
 * when the scene is built. The pickup table is kept only as a name, and the chase delay is passed
 * through as given.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.gameengine.content.ScriptedCollectable
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedSupplyPickupScript

class SupplyScene(
        identifier: String,
        audioAsset: AudioAsset,
        prerequisites: Prerequisites,
        val pickupTable: String?,
        triggerChaseAfterDelay: Double?,
        supplypickups: List<ScriptedSupplyPickupScript>) : ZombieScene(identifier, audioAsset, prerequisites) {

    override fun getTriggerChaseAfterDelay(): Double? = mTriggerChaseAfterDelay
    override fun getPickups(): List<ScriptedCollectable<*>> = mSupplyPickups

    private val mTriggerChaseAfterDelay: Double? = triggerChaseAfterDelay
    /**
     * The mapping runs once, so every call to getPickups returns the same wrapped instances.
     */
    private val mSupplyPickups : List<ScriptedCollectable<*>> = supplypickups.map { ScriptedSupplyPickup(it) }
}
