/*
 * Groups a titled, described race section with its list of items.
 */
package com.dalralix.virtualraces

data class VirtualRacePart(
    val title: String,
    val assets: List<VirtualRaceItem>,
    val description: String
)
