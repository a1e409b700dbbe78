/*
 * Converts a ZombieLink run between its JSON transport form and the app's GycRunRecord model, in
 * both directions. RunTransport holds a summary, metrics, an optional GPS route and one list per
 * event kind, and its events property joins those lists so toRecord can walk them in one pass and
 * map each subclass to its matching record type. toTransport goes the other way: it sorts record
 * events into per-kind lists and rebuilds summary, metrics and route. Game times travel as Double
 * seconds and become Duration values, and identifiers travel as zpName strings parsed back with
 * Identifier.NcsDocument.fromZP. toRunMetricsTransport builds the metrics block on its own, using
 * the same field mapping as toTransport.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import com.dalralix.gumyocho.core.removeMillis
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycLostSuppliesRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMusicEventRecord
import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.models.units.toEnergy
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.Event
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

// A direct JSON-model wrapper around the ZombieLink run transport.
@Serializable
data class RunTransport(
    val summary: RunSummaryTransport,
    val metrics: RunMetricsTransport,
    val route: LocationsTransport? = null,
    val id: Long? = null,
    val version: String? = null,
    val artefacts: List<ArtefactPickupEventTransport> = emptyList(),
    val supplies: List<SupplyPickupEventTransport> = emptyList(),
    val pauses: List<PauseEventTransport> = emptyList(),
    val music: List<MusicPlayEventTransport> = emptyList(),
    val clips: List<ClipPlayEventTransport> = emptyList(),
    val missions: List<MissionPlayEventTransport> = emptyList(),
    val chases: List<ChaseEventTransport> = emptyList(),
) {
    // All events of the run, across every event type
    val events: List<Event>
        get() = artefacts + supplies + pauses + music + clips + missions + chases

    // Summary of a run, containing the most important stats
    @Serializable
    data class RunSummaryTransport(
        val firstMission: String,
        val successfulChases: Int,
        val materials: Int,
        val supplies: Int,
    )

    /**
     * Each subclass fixes its RunEvent tag in the supertype call, so an event's type follows from
     * its class rather than from a per-instance argument. Implementing Event is what lets all the
     * lists be joined into RunTransport.events.
     */
    @Serializable
    sealed class RunEventTransport(val type: RunEvent) : Event

    // Supplies lost during a chase
    @Serializable
    data class ChaseLostSupplyTransport(
        val occurred_at: Instant,
        val gametime: Double?,
        val identifier: String,
        val quantity: Int,
    ) : RunEventTransport(RunEvent.CHASE_LOST_SUPPLY_EVENT)

    // Emitted every time the player picks up an artefact.
    @Serializable
    data class ArtefactPickupEventTransport(
        internal val occurred_at: Instant,
        internal val gametime: Double,
        val identifier: String,
    ) : RunEventTransport(RunEvent.ARTEFACT_PICKUP_EVENT)

    // Emitted for every chase, escaped or not
    @Serializable
    data class ChaseEventTransport(
        internal val start_time: Instant,
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val distance_travelled: Double,
        val escaped: Boolean,
        val supplies_lost: List<ChaseLostSupplyTransport>,
        val chase: String,
    ) : RunEventTransport(RunEvent.CHASE_EVENT)

    // Emitted every time the player plays a mission.
    @Serializable
    data class MissionPlayEventTransport(
        internal val start_time: Instant,
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val missionIdentifier: String,
        val materialsAwarded: Int,
        val completed: Boolean,
        val locale: String?,
    ) : RunEventTransport(RunEvent.MISSION_PLAY_EVENT) {
        /**
         * A getter with no backing field, so kotlinx.serialization leaves it out of the JSON. It
         * exists so the first-mission fallback in toRecord can read the mission the same way it
         * does for ClipPlayEventTransport.
         */
        val mission: String
            get() = missionIdentifier
    }

    // Emitted every time the player plays a scene, preview, or coda (bonus scene after final scene of mission).
    @Serializable
    data class ClipPlayEventTransport(
        internal val start_time: Instant,
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val mission: String,
        val scene: String,
        val completed: Boolean,
        val clipTypeIdentifier: String,
    ) : RunEventTransport(RunEvent.CLIP_PLAY_EVENT)

    // Emitted every time a music track is played.
    @Serializable
    data class MusicPlayEventTransport(
        internal val start_time: Instant,
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val artist: String,
        val trackName: String,
    ) : RunEventTransport(RunEvent.MUSIC_PLAY_EVENT)

    // Emitted every time the player pauses the game for an interval.
    @Serializable
    data class PauseEventTransport(
        internal val start_time: Instant,
        internal val end_time: Instant,
        internal val gametime: Double,
    ) : RunEventTransport(RunEvent.PAUSE_EVENT)

    // Emitted every time the player picks up supplies.
    @Serializable
    data class SupplyPickupEventTransport(
        internal val occurred_at: Instant,
        internal val gametime: Double,
        val identifier: String,
        val quantity: Int,
    ) : RunEventTransport(RunEvent.SUPPLY_PICKUP_EVENT)
}

/**
 * Rebuilds a GycRunRecord from the transport. Events are walked in the fixed order of
 * RunTransport.events (artefacts, supplies, pauses, music, clips, missions, chases), so the
 * record's event list is grouped by kind, not sorted by time. Any event whose conversion throws
 * IllegalArgumentException is dropped, and the rest of the run is still converted.
 */
fun RunTransport.toRecord(): GycRunRecord {
    // Falls back to the first mission event, then the first clip event, then the first episode
    val firstMission = if (summary.firstMission.isBlank()) {
        (events.firstOrNull { it is RunTransport.MissionPlayEventTransport && it.mission.isNotBlank() }
                as RunTransport.MissionPlayEventTransport?)
            ?.let { Identifier.NcsDocument.fromZP(NcsSchema.Episode, it.mission) }
            ?: (events.firstOrNull { it is RunTransport.ClipPlayEventTransport && it.mission.isNotBlank() }
                    as RunTransport.ClipPlayEventTransport?)
                .let { clip -> Identifier.NcsDocument.fromZP(NcsSchema.Episode, clip?.mission ?: "M-E01") }
    } else {
        // Taken when the summary holds a non-blank value. Neither branch of this resolution sits
        // inside a try, so an exception from fromZP here ends the whole conversion rather than
        // dropping a single event.
        Identifier.NcsDocument.fromZP(NcsSchema.Episode, summary.firstMission)
    }
    // Metric values are converted by unit. For example, a duration of 1800.0 becomes 30 minutes
    // through Double.seconds, and a distance of 5000.0 is read as metres. A null route, or a route
    // with null gps, gives an empty location list.
    return GycRunRecord(
        "",
        id,
        version,
        false,
        runStarted = metrics.startTime,
        runEnded = metrics.endTime,
        unpausedDuration = metrics.duration.seconds,
        distance = metrics.distance?.toDistance(DistanceUnit.METERS),
        steps = metrics.steps,
        activeEnergy = metrics.activeEnergyKj?.toEnergy(EnergyUnit.KILOJOULE),
        firstMissionIdentifier = firstMission,
        successfulChases = summary.successfulChases,
        materials = summary.materials,
        supplies = summary.supplies,
        locations = route?.gps?.map { it.toRecord() } ?: emptyList(),
        events = events.mapNotNull { event ->
            when (event) {
                is RunTransport.ArtefactPickupEventTransport -> try {
                    // Artefact pickups are instants, so start and end get the same GameTime: a
                    // zero-length event at that game time and wall-clock time.
                    GycArtefactPickupEventRecord(
                        identifier = Identifier.NcsDocument.fromZP(NcsSchema.Artefact, event.identifier),
                        start = GameTime(event.gametime.seconds, event.occurred_at),
                        end = GameTime(event.gametime.seconds, event.occurred_at)
                    )
                } catch (e: IllegalArgumentException) {
                    // An identifier that cannot be parsed drops only this pickup, because
                    // mapNotNull discards the null.
                    null
                }

                is RunTransport.SupplyPickupEventTransport -> try {
                    // Supply pickups are also instants, so start equals end. The quantity is
                    // copied as it is.
                    GycSupplyPickupEventRecord(
                        identifier = Identifier.NcsDocument.fromZP(NcsSchema.Supply, event.identifier),
                        quantity = event.quantity,
                        start = GameTime(event.gametime.seconds, event.occurred_at),
                        end = GameTime(event.gametime.seconds, event.occurred_at)
                    )
                } catch (e: IllegalArgumentException) {
                    // The same drop-on-failure rule as artefacts applies.
                    null
                }

                is RunTransport.ChaseEventTransport -> try {
                    // Chase distance is read as metres. The outer try covers the GameTime values
                    // and the chase identifier, so a failure in either drops the whole chase.
                    GycChaseEventRecord(
                        escaped = event.escaped,
                        distanceTravelled = event.distance_travelled.toDistance(DistanceUnit.METERS),
                        lostSupplies = event.supplies_lost.mapNotNull {
                            // This inner try is separate from the chase's own try, so an
                            // unparseable lost-supply identifier removes just that entry and the
                            // chase is kept with the remaining supplies.
                            try {
                                // Only the identifier and quantity are kept. The lost supply's own
                                // occurred_at and gametime are not carried into the record.
                                GycLostSuppliesRecord(
                                    identifier = Identifier.NcsDocument.fromZP(
                                        NcsSchema.Supply,
                                        it.identifier
                                    ),
                                    quantity = it.quantity
                                )
                            } catch (e: IllegalArgumentException) {
                                // Returning null here lets the enclosing mapNotNull skip the
                                // entry.
                                null
                            }
                        },
                        start = GameTime(event.start_gametime.seconds, event.start_time),
                        end = GameTime(event.end_gametime.seconds, event.end_time),
                        chase = Identifier.NcsDocument(event.chase)
                    )
                } catch (e: IllegalArgumentException) {
                    // Reached when the chase itself fails to build. Its lost supplies are
                    // discarded along with it.
                    null
                }

                is RunTransport.PauseEventTransport -> GycPauseEventRecord(
                    start = GameTime(event.gametime.seconds, event.start_time),
                    end = GameTime(event.gametime.seconds, event.end_time)
                )

                is RunTransport.MusicPlayEventTransport -> GycMusicEventRecord(
                    event.artist,
                    event.trackName,
                    start = GameTime(event.start_gametime.seconds, event.start_time),
                    end = GameTime(event.end_gametime.seconds, event.end_time)
                )

                is RunTransport.ClipPlayEventTransport -> try {
                    // ClipType.forName and the episode parse both run inside the try, so an
                    // unknown clip type name or an unparseable mission drops this clip.
                    GycClipEventRecord(
                        completed = event.completed,
                        clipTypeIdentifier = GycClipEventRecord.ClipType.forName(event.clipTypeIdentifier),
                        missionIdentifier = Identifier.NcsDocument.fromZP(
                            NcsSchema.Episode,
                            event.mission
                        ),
                        sceneIdentifier = event.scene,
                        start = GameTime(event.start_gametime.seconds, event.start_time),
                        end = GameTime(event.end_gametime.seconds, event.end_time)
                    )
                } catch (e: IllegalArgumentException) {
                    // Pause and music events above have no try, so an exception in those branches
                    // propagates out of toRecord, whereas a failure here only drops the clip.
                    null
                }

                is RunTransport.MissionPlayEventTransport -> try {
                    // A null locale stays null. A non-null tag goes through NcsLanguage.forTag
                    // inside the try, so a failure there drops the mission event like a bad
                    // identifier does.
                    GycMissionEventRecord(
                        identifier = Identifier.NcsDocument.fromZP(
                            NcsSchema.Episode,
                            event.missionIdentifier
                        ),
                        materialsAwarded = event.materialsAwarded,
                        completed = event.completed,
                        locale = event.locale?.let { NcsLanguage.forTag(it) },
                        start = GameTime(event.start_gametime.seconds, event.start_time),
                        end = GameTime(event.end_gametime.seconds, event.end_time)
                    )
                } catch (e: IllegalArgumentException) {
                    // A dropped mission event here does not affect firstMission, which was already
                    // resolved above from the raw transport.
                    null
                }

                else -> throw IllegalArgumentException("Unknown run event transport type: $event")
            }
        }
    )
}

/**
 * Turns a record into its transport form. Each event is routed into one of seven per-kind lists,
 * which become the RunTransport's list fields. Record event types matched by no branch are skipped
 * silently, and a null event list gives empty lists.
 */
fun GycRunRecord.toTransport(): RunTransport {
    // These lists are filled in the record's event order, so order within each kind is kept while
    // the kinds themselves are separated.
    val artDestination = ArrayList<RunTransport.ArtefactPickupEventTransport>()
    val chaseDestination = ArrayList<RunTransport.ChaseEventTransport>()
    val videoDestination = ArrayList<RunTransport.ClipPlayEventTransport>()
    val missionDestination = ArrayList<RunTransport.MissionPlayEventTransport>()
    val musicDestination = ArrayList<RunTransport.MusicPlayEventTransport>()
    val pauseDestination = ArrayList<RunTransport.PauseEventTransport>()
    val supplyDestination = ArrayList<RunTransport.SupplyPickupEventTransport>()
    // The safe call means a record whose events is null produces a transport with every event list
    // empty.
    events?.forEach { event ->
        when (event) {
            is GycClipEventRecord -> {
                // Chooses the clip type to send. Coda is sent as Scene, and Advert and Unknown map
                // to null, so those clips are skipped by the return@forEach below.
                val translatedType = when (event.clipTypeIdentifier) {
                    GycClipEventRecord.ClipType.Scene -> event.clipTypeIdentifier
                    // Sent as Scene, so a coda comes back from toRecord as a Scene clip, not a
                    // Coda.
                    GycClipEventRecord.ClipType.Coda -> GycClipEventRecord.ClipType.Scene
                    GycClipEventRecord.ClipType.PreviouslyOn -> event.clipTypeIdentifier
                    GycClipEventRecord.ClipType.NextOn -> event.clipTypeIdentifier
                    // A null result, like a type whose zombieLinkName is null, makes the elvis
                    // below skip this clip entirely.
                    GycClipEventRecord.ClipType.Advert -> null
                    GycClipEventRecord.ClipType.Unknown -> null
                }?.takeIf { it.zombieLinkName != null }
                    ?: return@forEach
                // By this point the takeIf has confirmed translatedType.zombieLinkName is
                // non-null, so the non-null assertion below holds. Game times are sent as seconds,
                // so 90.5 s becomes 90.5.
                videoDestination.add(
                    RunTransport.ClipPlayEventTransport(
                        start_time = event.start.time.removeMillis(),
                        end_time = event.end.time.removeMillis(),
                        start_gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                        end_gametime = event.end.duration.toDouble(DurationUnit.SECONDS),
                        mission = event.missionIdentifier.zpName,
                        scene = event.sceneIdentifier,
                        completed = event.completed,
                        clipTypeIdentifier = translatedType.zombieLinkName!!
                    )
                )
            }

            is GycMissionEventRecord -> missionDestination.add(
                RunTransport.MissionPlayEventTransport(
                    start_time = event.start.time.removeMillis(),
                    end_time = event.end.time.removeMillis(),
                    start_gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    end_gametime = event.end.duration.toDouble(DurationUnit.SECONDS),
                    missionIdentifier = event.identifier.zpName,
                    materialsAwarded = event.materialsAwarded,
                    completed = event.completed,
                    locale = event.locale?.tag
                )
            )

            is GycMusicEventRecord -> musicDestination.add(
                RunTransport.MusicPlayEventTransport(
                    start_time = event.start.time.removeMillis(),
                    end_time = event.end.time.removeMillis(),
                    start_gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    end_gametime = event.end.duration.toDouble(DurationUnit.SECONDS),
                    artist = event.artist,
                    trackName = event.name
                )
            )

            is GycPauseEventRecord -> pauseDestination.add(
                RunTransport.PauseEventTransport(
                    start_time = event.start.time.removeMillis(),
                    end_time = event.end.time.removeMillis(),
                    gametime = event.start.duration.toDouble(DurationUnit.SECONDS)
                )
            )

            is GycSupplyPickupEventRecord -> supplyDestination.add(
                RunTransport.SupplyPickupEventTransport(
                    occurred_at = event.start.time.removeMillis(),
                    gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    identifier = event.identifier.zpName,
                    quantity = event.quantity
                )
            )

            is GycArtefactPickupEventRecord -> artDestination.add(
                RunTransport.ArtefactPickupEventTransport(
                    occurred_at = event.start.time.removeMillis(),
                    gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    identifier = event.identifier.zpName
                )
            )

            is GycChaseEventRecord -> chaseDestination.add(
                RunTransport.ChaseEventTransport(
                    start_time = event.start.time.removeMillis(),
                    end_time = event.end.time.removeMillis(),
                    start_gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    end_gametime = event.end.duration.toDouble(DurationUnit.SECONDS),
                    distance_travelled = event.distanceTravelled?.toDouble(DistanceUnit.METERS) ?: 0.0,
                    escaped = event.escaped,
                    supplies_lost = event.lostSupplies.map {
                        // Lost-supply entries take the chase's start wall-clock time and start
                        // game time, so every entry of one chase shares the same timestamps.
                        RunTransport.ChaseLostSupplyTransport(
                            occurred_at = event.start.time.removeMillis(),
                            gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                            identifier = it.identifier.zpName,
                            quantity = it.quantity
                        )
                    },
                    chase = event.chase.uri
                )
            )
        }
    }
    // The summary sends firstMissionIdentifier as its zpName, which toRecord parses back with
    // fromZP. The metrics use the same mapping as toRunMetricsTransport, so a change to one should
    // be made in both. A blank serverVersion is sent as a null version, but metrics still receive
    // it as it is.
    return RunTransport(
        summary = RunTransport.RunSummaryTransport(
            firstMission = firstMissionIdentifier.zpName,
            successfulChases = successfulChases,
            materials = materials,
            supplies = supplies
        ),
        metrics = RunMetricsTransport(
            startTime = runStarted.removeMillis(),
            endTime = runEnded.removeMillis(),
            duration = unpausedDuration.toDouble(DurationUnit.SECONDS),
            distance = distance?.toDouble(DistanceUnit.METERS),
            steps = steps,
            activeEnergyKj = activeEnergy?.toDouble(EnergyUnit.KILOJOULE),
            serverVersion = serverVersion
        ),
        route = if (!locations.isNullOrEmpty()) {
            // The route is present only when locations is non-null and non-empty, so an empty list
            // gives a null route rather than an empty one.
            locations?.let { routeLocations ->
                val encoded = routeLocations.map {
                    // Each point's time goes through removeMillis and is then sent as a string via
                    // toString, unlike the Instant fields of the events.
                    LocationsTransport.LocationTransport(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        time = it.time.removeMillis().toString(),
                        altitude = it.altitude,
                        horizontalAccuracy = it.horizontalAccuracy,
                        verticalAccuracy = it.verticalAccuracy
                    )
                }
                // The route start is runStarted as stored, without the removeMillis call applied
                // to metrics.startTime.
                LocationsTransport(
                    start = runStarted,
                    gps = encoded
                )
            }
        } else null,
        id = serverId,
        version = serverVersion?.takeIf { it.isNotBlank() },
        artefacts = artDestination,
        supplies = supplyDestination,
        clips = videoDestination,
        chases = chaseDestination,
        pauses = pauseDestination,
        music = musicDestination,
        missions = missionDestination,
    )
}

/**
 * Builds only the metrics block, with the same field mapping toTransport uses. Optional distance
 * and energy stay null when the record has none, instead of being sent as zero.
 */
fun GycRunRecord.toRunMetricsTransport(): RunMetricsTransport {
    // Duration goes out as Double seconds, distance in metres and energy in kilojoules. These are
    // the units toRecord expects when it reads these fields back.
    return RunMetricsTransport(
        startTime = runStarted.removeMillis(),
        endTime = runEnded.removeMillis(),
        duration = unpausedDuration.toDouble(DurationUnit.SECONDS),
        distance = distance?.toDouble(DistanceUnit.METERS),
        steps = steps,
        activeEnergyKj = activeEnergy?.toDouble(EnergyUnit.KILOJOULE),
        serverVersion = serverVersion
    )
}
