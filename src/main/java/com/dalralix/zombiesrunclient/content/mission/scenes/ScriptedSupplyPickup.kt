/*
 * Wraps a supply pickup script as a collectable. The script's code is resolved to a supply through
 * the application's supply repository, and missing time and quantity fall back to zero.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.gameengine.content.ScriptedCollectable
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedSupplyPickupScript
import com.dalralix.zombiesrunclient.content.supply.Supply

class ScriptedSupplyPickup(script: ScriptedSupplyPickupScript) : ScriptedCollectable<Supply> {
    override val code = script.code
    override val pickup = script.code?.let {
        MainApplication.environment?.contentManager?.supplyRepository?.getSupply(it)
    }
    override val delay = script.time ?: 0.0
    /**
     * A missing quantity becomes zero, whereas the artefact pickup always reports one.
     */
    override val quantity = script.quantity ?: 0
}
