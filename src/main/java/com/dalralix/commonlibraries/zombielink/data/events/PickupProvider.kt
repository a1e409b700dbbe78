package com.dalralix.commonlibraries.zombielink.data.events

/**
 * A collected item (a supply or an artefact) and how many of it.
 */
interface PickupProvider {
    val identifier: String
    val quantity: Int
    val isCollectableArtefact: Boolean?
}
