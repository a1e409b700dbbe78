package com.dalralix.commonlibraries.zombielink.data.events

/**
 * A zombie chase: whether the runner escaped, the distance run and the supplies lost.
 */
interface ChaseEvent : Event {
    fun didEscape(): Boolean
    fun getDistanceTravelled(): Double?
    fun getLostSupplies(): List<PickupProvider>
}
