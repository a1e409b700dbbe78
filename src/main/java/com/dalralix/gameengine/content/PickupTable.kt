/*
 * A pickup table has an id and its pickup frequencies.
 */
package com.dalralix.gameengine.content

interface PickupTable {
    
    val id: String
    
    val pickupDetails: List<PickupFrequency>
    
}
