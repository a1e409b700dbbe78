/*
 * Converts run data between the game engine's types and the zombielink transport types, in both
 * directions. An incoming RunTransport is not copied when asRun returns: it is wrapped in a Run
 * whose getters translate events, metrics, route and summary again on each call. Outgoing,
 * RoutelessRun.toTransport fills a fresh RunTransport from the run's summary, its metrics, an
 * optional route and its event list. The small EventTime and metrics converters supply the
 * timestamps and metrics used by both directions. Email subscriptions have a separate pair of
 * converters.
 */
package com.dalralix.zombiesrunclient.zombielink.transport

import android.util.Log

import com.dalralix.commonlibraries.zombielink.transport.auth.EmailSubscriptionTransport
import com.dalralix.commonlibraries.zombielink.transport.run.EventTimeTransport
import com.dalralix.commonlibraries.zombielink.transport.run.LocationsTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunMetricsTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.gameengine.data.Pickup
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Steps
import com.dalralix.zombiesrunclient.data.events.ArtefactCollectionRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.ClipRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.MusicTrackRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot

/**
 * Copies date and gameTime unchanged, so a round trip through toTransport below keeps both fields.
 */
fun EventTimeTransport.asEventTime(): EventTime {
    return EventTime(date, gameTime)
}

/**
 * Inverse of asEventTime. Each event timestamp written by RoutelessRun.toTransport passes through
 * here.
 */
fun EventTime.toTransport(): EventTimeTransport {
    return EventTimeTransport(date, gameTime)
}

fun RunTransport.asRun(): Run {
    // The local adapter holds only the transport reference. Later changes to the wrapped
    // RunTransport therefore show up in the next getter call, and each call pays the conversion
    // cost again.
    class RunTransportWrapper(val transport: RunTransport) : Run {
        override fun getEvents(): List<Event> {
            // Builds a new mutable list on each call, keeping transport order. mapNotNull drops
            // any event the else branch maps to null, so the result can be shorter than the
            // transport's event list.
            return transport.getEvents().mapNotNull { eventTransport ->
                when(eventTransport) {
                    is RunTransport.ArtefactPickupEventTransport -> {
                        // Artefact pickups carry no quantity in transport, so each one becomes a
                        // Pickup of quantity 1 with the flag true. Supply pickups below keep their
                        // quantity and pass false.
                        ArtefactCollectionRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            Pickup(eventTransport.identifier, 1, true)
                        )
                    }
                    is RunTransport.SupplyPickupEventTransport -> {
                        SupplyCollectionRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            Pickup(eventTransport.identifier, eventTransport.quantity, false)
                        )
                    }
                    is RunTransport.ChaseEventTransport -> {
                        // Each lost supply becomes a Pickup with the flag false, the same as a
                        // supply pickup, and the transport's order is kept.
                        ChaseRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            eventTransport.getEndTimeTransport().asEventTime(),
                            eventTransport.escaped,
                            eventTransport.supplies_lost.map { Pickup(it.supply, it.quantity, false) },
                            eventTransport.distance_travelled
                        )
                    }
                    is RunTransport.PauseEventTransport -> {
                        PauseRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            eventTransport.getEndTimeTransport().asEventTime()
                        )
                    }
                    is RunTransport.MusicPlayEventTransport -> {
                        MusicTrackRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            eventTransport.getEndTimeTransport().asEventTime(),
                            eventTransport.artist,
                            eventTransport.track
                        )
                    }
                    is RunTransport.ClipPlayEventTransport -> {
                        ClipRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            eventTransport.getEndTimeTransport().asEventTime(),
                            eventTransport.mission,
                            eventTransport.scene,
                            eventTransport.completed,
                            eventTransport.clipTypeIdentifier
                        )
                    }
                    is RunTransport.MissionPlayEventTransport -> {
                        // A missing materialsAwarded is read as 0. After conversion, a mission
                        // with no award recorded looks the same as one that awarded zero
                        // materials.
                        MissionPlayRunEventSnapshot(
                            eventTransport.getStartTimeTransport().asEventTime(),
                            eventTransport.getEndTimeTransport().asEventTime(),
                            eventTransport.completed,
                            eventTransport.materialsAwarded ?: 0,
                            eventTransport.mission,
                            eventTransport.isStory,
                            eventTransport.isCompleted,
                        )
                    }
                    else -> {
                        // Logs the whole event through toString under the TransportUtils tag. The
                        // rest of the run still converts without it.
                        Log.w("TransportUtils", "Unable to transform event:${eventTransport.toString()}")
                        null
                    }
                }
            }.toMutableList()
        }

        /**
         * Metrics are rebuilt on each call through RunMetricsTransport.asSnapshot below.
         */
        override fun getMetrics(): RunMetricsSnapshot {
            return transport.metrics.asSnapshot()
        }

        override fun getRoute(): RunRoute? {
            // Returns null when either route or its gps list is absent. Otherwise each GPS point
            // is converted with asLocation and the list is wrapped in a RunRoute, so an empty gps
            // list gives an empty route rather than null.
            return transport.route?.gps?.map { it.asLocation() }?.let { RunRoute(it) }
        }

        override fun getSummary(): RunSummary {
            // Copies the four summary counters. Unlike route, summary is read without a null
            // check.
            return transport.summary.let {
                RunSummary(it.firstMission, it.successfulChases, it.materials, it.supplies)
            }
        }
    }
    return RunTransportWrapper(this)
}

fun RunMetricsTransport.asSnapshot(): RunMetricsSnapshot {
    return RunMetricsSnapshot(startTime, endTime, duration, distance?.toDouble()?.let { Distance(it) }, steps?.toInt()?.let { Steps(it.toDouble()) }, activeEnergyKj, best1kmTime, best1miTime, best5kmTime, best10kmTime, bestHalfTime, bestMarathonTime)
}

fun RunMetricsSnapshot.toTransport(): RunMetricsTransport {
    // Requires runStarted and runEnded to be set, because the !! operators throw
    // NullPointerException if either is null. Steps' siValue is truncated by toInt, so 1234.9
    // steps are sent as 1234. A null distance or step count is sent as null.
    return RunMetricsTransport(runStarted!!, runEnded!!, unpausedDuration, distance?.siValue, steps?.siValue?.toInt(), activeEnergyKj, best1kmTime, best1miTime, best5kmTime, best10kmTime, bestHalfTime, bestMarathonTime)
}

/**
 * The route is passed in separately because a RoutelessRun carries none. A null runRoute leaves
 * the new transport's route as RunTransport created it.
 */
fun RoutelessRun.toTransport(runRoute: RunRoute?): RunTransport {
    val run = this
    return RunTransport().apply {
        // The alias keeps the transport being filled distinct from the outer run inside the apply
        // block.
        val transportKeeper = this
        val runSummary = run.summary
        transportKeeper.summary.firstMission = runSummary.firstMissionIdentifier
        transportKeeper.summary.successfulChases = runSummary.successfulChases
        transportKeeper.summary.materials = runSummary.materials
        transportKeeper.summary.supplies = runSummary.supplies

        transportKeeper.metrics = run.metrics.toTransport()
        if (runRoute != null) {
            transportKeeper.route = LocationsTransport().apply { addLocations(runRoute.locations) }
        }
        // Sorts events into the transport by type. Artefact and supply pickups are appended
        // straight to their lists, and the other types go through the add methods. The when has no
        // else branch, so an event of any other type is dropped without a log, unlike in asRun.
        run.events.forEach { event ->
            when(event) {
                is ArtefactCollectionRunEventSnapshot -> {
                    // Only the artefact's identifier is sent, without its quantity or flag; asRun
                    // rebuilds it with quantity 1.
                    transportKeeper.artefacts.add(RunTransport.ArtefactPickupEventTransport(event.startTime.toTransport(), event.pickupProvider.identifier))
                }
                is SupplyCollectionRunEventSnapshot -> {
                    transportKeeper.supplies_gained.add(RunTransport.SupplyPickupEventTransport(event.startTime.toTransport(), event.pickupProvider.identifier, event.pickupProvider.quantity))
                }
                is ChaseRunEventSnapshot -> {
                    // Lost supplies share the chase's start time
                    val startTime = event.startTime.toTransport()
                    transportKeeper.addChase(RunTransport.ChaseEventTransport(startTime, event.endTime.toTransport(), event.distanceTravelled, event.didEscape(), event.lostSupplies.map { RunTransport.ChaseLostSupplyTransport(startTime, it.identifier, it.quantity) }))
                }
                is PauseRunEventSnapshot -> {
                    transportKeeper.addPause(RunTransport.PauseEventTransport(event.startTime.toTransport(), event.endTime.toTransport()))
                }
                is MusicTrackRunEventSnapshot -> {
                    transportKeeper.addMusic(RunTransport.MusicPlayEventTransport(event.startTime.toTransport(), event.endTime.toTransport(), event.trackName, event.artist))
                }
                is ClipRunEventSnapshot -> {
                    transportKeeper.addClip(RunTransport.ClipPlayEventTransport(event.startTime.toTransport(), event.endTime.toTransport(), event.missionCode, event.sceneCode, event.completed, event.clipTypeIdentifier))
                }
                is MissionPlayRunEventSnapshot -> {
                    // Only the mission identifier, the materials and isCompleted are sent here,
                    // fewer fields than asRun reads back from a MissionPlayEventTransport.
                    transportKeeper.addMission(RunTransport.MissionPlayEventTransport(event.startTime.toTransport(), event.endTime.toTransport(), event.missionIdentifier, event.materialsAwarded, event.isCompleted))
                }
            }
        }
    }
}

fun EmailSubscription.toTransport(): EmailSubscriptionTransport {
    // listId is passed by name and the remaining arguments follow in position. The sixth argument
    // is always null here, and hasLocalChanges fills the last slot.
    return EmailSubscriptionTransport(listId = this.listId, this.name, this.isSubscribed, this.isDefaultList, this.version, null, this.hasLocalChanges)
}

fun EmailSubscriptionTransport.asSnapshot(): EmailSubscription {
    // The argument order differs from the transport's: name moves after the two flags, and the
    // transport's hasChanges fills the snapshot's last field.
    return EmailSubscription(this.listId, this.isSubscribed, this.isDefaultList, this.name, this.version, this.hasChanges)
}
