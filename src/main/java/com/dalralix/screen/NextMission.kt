/*
 * Screen entry holding an ordered list of carousel items for missions.
 */
package com.dalralix.screen

data class NextMission(
    val nextMissions: List<CarouselItem>
) : ScreenItem()
