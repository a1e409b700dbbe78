/*
 * Returns the run's events plus, for each completed mission event, a snapshot event added after
 * all the originals, copied from its fields with the last flag set to true.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.data.events.Event
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot
import io.reactivex.functions.Function

class RunReviewEventsFunction : Function<RoutelessRun, List<Event>> {

    override fun apply(arg: RoutelessRun): List<Event> {
        val sourceEvents = arg.getEvents()
        val events = ArrayList<Event>()
        events.addAll(sourceEvents)
        for (e in sourceEvents) {
            if (e is MissionEvent && e.isCompleted) {
                // Completed mission events whose start and end game times are equal get no
                // snapshot, so they appear only once.
                if (e.startTime.gameTime != e.endTime.gameTime) {
                    events.add(MissionPlayRunEventSnapshot(e.startTime, e.endTime, e.isCompleted,
                            e.materialsAwarded, e.missionIdentifier, e.isStory, true))
                }
            }
        }
        return events
    }
}
