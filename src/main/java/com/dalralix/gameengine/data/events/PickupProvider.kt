/*
 * Contract reporting an identifier, a quantity and whether it is a collectable artefact.
 */
package com.dalralix.gameengine.data.events

interface PickupProvider {
    val identifier: String

    val quantity: Int

    val isCollectableArtefact: Boolean
}
