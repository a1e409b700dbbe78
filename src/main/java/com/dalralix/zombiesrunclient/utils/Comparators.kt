/*
 * Holds shared ascending orders by start date for mission events and run events; each comparator
 * is built lazily on first use.
 */
package com.dalralix.zombiesrunclient.utils

import com.dalralix.gameengine.data.events.Event
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import java.util.Comparator

class Comparators {
    companion object {
        val missionEventDateComparitor: Comparator<MissionEvent> by lazy { Comparator<MissionEvent> { lhs, rhs -> lhs.startTime.date.compareTo(rhs.startTime.date) } }
        val runEventDateComparitor: Comparator<Event> by lazy { Comparator<Event> { lhs, rhs -> lhs.startTime.date.compareTo(rhs.startTime.date) } }
    }

}
