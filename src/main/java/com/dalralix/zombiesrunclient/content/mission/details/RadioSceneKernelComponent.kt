/*
 * Parses a component string into an ordered set of radio scene slices, one for each character.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.coreutils.MapperUtils
import com.dalralix.zombiesrunclient.ZRConstants

class RadioSceneKernelComponent(component: String) {
    val slices : Set<ZRConstants.RADIO_SCENE_SLICE>

    /**
     * The LinkedHashSet keeps first-seen order and keeps a repeated character's slice only once.
     * An empty component leaves the set empty.
     */
    init
    {
        // Each single character of the component names one slice
        slices = LinkedHashSet(MapperUtils.map(ArrayList(component.split("(?!^)".toRegex()).dropLastWhile { it.isEmpty() })) { arg -> ZRConstants.RADIO_SCENE_SLICE.getEnum(arg) })
    }
}
