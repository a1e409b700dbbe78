/*
 * Defines the serializable wire shape of a run (summary counts, metrics, an optional GPS route and
 * seven typed event lists) and converts it to and from the GycRunRecord model. toRecord resolves a
 * first-mission identifier, converts seconds, meters and kilojoules into typed values, and maps
 * each transport event to its record type, dropping single events whose conversion throws
 * IllegalArgumentException. toTransport walks the record's events once, sorts each into a per-type
 * list, translates clip types and skips the ones it cannot express. It then assembles the
 * transport, passing the times through removeMillis. A transport built without metrics gets the
 * current app time, through removeMillis, for both of its first two arguments.
 * toRunMetricsTransport builds only the metrics part, with the same mapping toTransport uses.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.removeMillis
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.ChaseEvent
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.ClipEvent
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.Event
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.MissionEvent
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.MusicTrackEvent
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.PauseEvent
import com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces.PickupProvider
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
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
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

// Пробежка: сводка, метрики, маршрут и события
@Serializable
data class RunTransport(
    val summary: RunSummaryTransport = RunSummaryTransport(),
    val metrics: RunMetricsTransport = appTime().removeMillis().let { RunMetricsTransport(it, it) },
    val route: LocationsTransport? = null,
    val id: Long? = null,
    val version: String? = null,
    val artefacts: List<ArtefactPickupEventTransport> = listOf(),
    val supplies_gained: List<SupplyPickupEventTransport> = listOf(),
    val pauses: List<PauseEventTransport> = listOf(),
    val musics: List<MusicPlayEventTransport> = listOf(),
    val clips: List<ClipPlayEventTransport> = listOf(),
    val missions: List<MissionPlayEventTransport> = listOf(),
    val chases: List<ChaseEventTransport> = listOf(),
) {
    // Built once on first access by joining the seven lists in a fixed order (artefacts, supplies,
    // pauses, music, clips, missions, chases), not by time; toRecord depends on this order both
    // for the first-mission fallback and for the order of the record's events.
    val events: List<Event> by lazy {
        mutableListOf<Event>().apply {
            addAll(artefacts)
            addAll(supplies_gained)
            addAll(pauses)
            addAll(musics)
            addAll(clips)
            addAll(missions)
            addAll(chases)
        }
    }


    // Counts marked @EncodeDefault are written even when zero; firstMission has no such marker, so
    // an empty value is left out whenever the format does not encode defaults, and toRecord then
    // treats the blank as missing.
    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    data class RunSummaryTransport(
        @SerialName("first_mission") val firstMission: String = "",
        @SerialName("successful_chases") @EncodeDefault val successfulChases: Int = 0,
        @EncodeDefault val materials: Int = 0,
        @EncodeDefault val supplies: Int = 0
    )

    // Music playback with wall-clock instants in ISO-8601 form and game-time offsets in seconds;
    // track and artist may each be null, and toRecord passes them through unchanged.
    @Serializable
    class MusicPlayEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val start_time: Instant,
        @Serializable(InstantIso8601Serializer::class)
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val track: String?,
        override val artist: String?
    ) : MusicTrackEvent {
        override val trackName: String? get() = track
        override fun toString(): String = "<MusicPlayEventTransport ${trackName} ${artist}>"
    }

    // Clip playback whose mission, scene and type are raw strings; they are only checked in
    // toRecord, where a mission or type that fails to parse drops the clip.
    @Serializable
    class ClipPlayEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val start_time: Instant,
        @Serializable(InstantIso8601Serializer::class)
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val mission: String,
        val scene: String,
        override val completed: Boolean,
        val type: String
    ) : ClipEvent {
        override val missionCode: String get() = mission
        override val sceneCode: String get() = scene
        override val clipTypeIdentifier: String get() = type
    }

    // mission, materials and completed are var, so a decoded event can be changed afterwards; the
    // interface getters below read the current values rather than a copy.
    @Serializable
    class MissionPlayEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val start_time: Instant,
        @Serializable(InstantIso8601Serializer::class)
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        var mission: String,
        var materials: Int,
        var completed: Boolean,
        val locale: String?
    ) : MissionEvent {
        override val missionIdentifier: String get() = mission
        override val isCompleted: Boolean get() = completed
        override val materialsAwarded: Int get() = materials
        /**
         * A body property with a backing field, so kotlinx.serialization includes it under the
         * name isStory; it is not a constructor parameter, decodes to null when absent, and
         * toTransport never sets it.
         */
        @SerialName("isStory")
        private var story: Boolean? = null
        override val isStory: Boolean? get() = story
    }

    // A supply pickup is a single instant plus one game-time offset, with the quantity picked up.
    @Serializable
    class SupplyPickupEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val occurred_at: Instant,
        internal val gametime: Double,
        val supply: String?,
        override val quantity: Int
    ) : Event, PickupProvider {
        /**
         * A null supply becomes an empty string here; toRecord hands that to fromZP and drops the
         * event if fromZP throws IllegalArgumentException.
         */
        override val identifier: String get() = supply
            ?: ""
        override val isCollectableArtefact: Boolean get() = false
    }

    // Artefact pickups have no quantity field; each counts as exactly one and is flagged as
    // collectable, which is what tells them apart from supplies for PickupProvider consumers.
    @Serializable
    class ArtefactPickupEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val occurred_at: Instant,
        internal val gametime: Double,
        val artefact: String?
    ) : Event, PickupProvider {
        override val identifier: String get() = artefact
            ?: ""
        override val quantity: Int get() = 1
        override val isCollectableArtefact: Boolean get() = true
    }

    // A pause has two instants but only one game-time offset; toRecord uses that offset for both
    // ends, and toTransport fills it from the record's start offset.
    @Serializable
    class PauseEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val start_time: Instant,
        @Serializable(InstantIso8601Serializer::class)
        internal val end_time: Instant,
        internal val gametime: Double
    ) : Event, PauseEvent

    // A chase with its distance in meters; chase is read back through the NcsDocument constructor,
    // not fromZP, and toTransport writes it from the identifier's uri, so both directions use the
    // same form.
    @Serializable
    class ChaseEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val start_time: Instant,
        @Serializable(InstantIso8601Serializer::class)
        internal val end_time: Instant,
        internal val start_gametime: Double,
        internal val end_gametime: Double,
        val distance_travelled: Double,
        var escaped: Boolean,
        var supplies_lost: List<ChaseLostSupplyTransport>,
        val chase: String,
    ) : ChaseEvent {
        override val distanceTravelled: Double? get() = distance_travelled
        override fun didEscape(): Boolean? = escaped
        override val lostSupplies: List<PickupProvider> get() = supplies_lost
    }

    // A supply lost during a chase; occurred_at and gametime default to null, so they may be
    // missing from input, and toRecord reads only the identifier and quantity.
    @Serializable
    class ChaseLostSupplyTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val occurred_at: Instant? = null,
        internal val gametime: Double? = null,
        val supply: String,
        override val quantity: Int
    ) : PickupProvider {
        override val identifier: String get() = supply
        /**
         * Serialized under the name isCollectableArtefact with default false; toTransport never
         * sets it, so entries it writes always carry false.
         */
        @SerialName("isCollectableArtefact")
        private var collectableArtefact: Boolean = false
        override val isCollectableArtefact: Boolean get() = collectableArtefact
    }
}

/**
 * Turns the transport into a record. The first-mission identifier is resolved before anything
 * else, and the metrics are then wrapped as typed seconds, meters and kilojoules.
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
        // Only a non-blank summary value is used directly; a blank one takes the fallback above,
        // where "first" means first in the joined events order, so within the missions list the
        // earliest entry wins, not the earliest in time.
        Identifier.NcsDocument.fromZP(NcsSchema.Episode, summary.firstMission)
    }
    // A missing route or gps list gives an empty locations list. Events go through mapNotNull, so
    // a branch that yields null just leaves that event out. The pause and music branches have no
    // try, so an exception there, like the one from the else branch, aborts the whole conversion.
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
                    // An artefact pickup is instantaneous, so start and end come from the same
                    // offset and instant; for example, gametime 95.0 gives both ends 95 seconds at
                    // occurred_at.
                    GycArtefactPickupEventRecord(
                        identifier = Identifier.NcsDocument.fromZP(NcsSchema.Artefact, event.identifier),
                        start = GameTime(event.gametime.seconds, event.occurred_at),
                        end = GameTime(event.gametime.seconds, event.occurred_at)
                    )
                } catch (e: IllegalArgumentException) {
                    // Only this one event is lost; the rest of the run still converts.
                    null
                }

                is RunTransport.SupplyPickupEventTransport -> try {
                    // Same zero-length start and end as artefacts, with the quantity carried over;
                    // an empty identifier from a null supply reaches fromZP here.
                    GycSupplyPickupEventRecord(
                        identifier = Identifier.NcsDocument.fromZP(NcsSchema.Supply, event.identifier),
                        quantity = event.quantity,
                        start = GameTime(event.gametime.seconds, event.occurred_at),
                        end = GameTime(event.gametime.seconds, event.occurred_at)
                    )
                } catch (e: IllegalArgumentException) {
                    null
                }

                is RunTransport.ChaseEventTransport -> try {
                    // Any IllegalArgumentException from the chase identifier or the distance
                    // conversion drops the whole chase, escape flag included.
                    GycChaseEventRecord(
                        escaped = event.escaped,
                        distanceTravelled = event.distance_travelled.toDistance(DistanceUnit.METERS),
                        lostSupplies = event.supplies_lost.mapNotNull {
                            // Each lost supply is converted on its own, so one bad identifier
                            // costs only that entry; a chase with three lost supplies, one of them
                            // unparseable, keeps the other two.
                            try {
                                GycLostSuppliesRecord(
                                    identifier = Identifier.NcsDocument.fromZP(
                                        NcsSchema.Supply,
                                        it.identifier
                                    ),
                                    quantity = it.quantity
                                )
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        },
                        start = GameTime(event.start_gametime.seconds, event.start_time),
                        end = GameTime(event.end_gametime.seconds, event.end_time),
                        chase = Identifier.NcsDocument(event.chase)
                    )
                } catch (e: IllegalArgumentException) {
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
                    // The clip type goes through ClipType.forName and the mission is parsed as an
                    // Episode identifier, while the scene stays a raw string; a failure in either
                    // conversion drops only this clip.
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
                    null
                }

                is RunTransport.MissionPlayEventTransport -> try {
                    // A null locale stays null; a present tag goes through forTag, and an
                    // IllegalArgumentException from it or from the mission identifier drops the
                    // event.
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
                    null
                }

                else -> throw IllegalArgumentException("Unknown run event transport type: $event")
            }
        }
    )
}

/**
 * Builds the transport from a record; each record event goes into one of these per-type lists,
 * which then become the matching constructor arguments.
 */
fun GycRunRecord.toTransport(): RunTransport {
    val artDestination = ArrayList<RunTransport.ArtefactPickupEventTransport>()
    val chaseDestination = ArrayList<RunTransport.ChaseEventTransport>()
    val videoDestination = ArrayList<RunTransport.ClipPlayEventTransport>()
    val missionDestination = ArrayList<RunTransport.MissionPlayEventTransport>()
    val musicDestination = ArrayList<RunTransport.MusicPlayEventTransport>()
    val pauseDestination = ArrayList<RunTransport.PauseEventTransport>()
    val supplyDestination = ArrayList<RunTransport.SupplyPickupEventTransport>()
    // A null events list leaves every list empty. Record event types not matched below are skipped
    // without error, because this when is used as a statement and has no else.
    events?.forEach { event ->
        when (event) {
            is GycClipEventRecord -> {
                // Coda is sent as Scene, and Advert and Unknown are dropped, as is any remaining
                // type whose zombieLinkName is null; return@forEach skips only this event. For
                // example, a Coda clip is written with Scene's link name.
                val translatedType = when (event.clipTypeIdentifier) {
                    GycClipEventRecord.ClipType.Scene -> event.clipTypeIdentifier
                    GycClipEventRecord.ClipType.Coda -> GycClipEventRecord.ClipType.Scene
                    GycClipEventRecord.ClipType.PreviouslyOn -> event.clipTypeIdentifier
                    GycClipEventRecord.ClipType.NextOn -> event.clipTypeIdentifier
                    GycClipEventRecord.ClipType.Advert -> null
                    GycClipEventRecord.ClipType.Unknown -> null
                }?.takeIf { it.zombieLinkName != null }
                    ?: return@forEach
                // The !! relies on the takeIf filter above. Game-time offsets are written as
                // fractional seconds; for example, a duration of 90.5 seconds becomes 90.5.
                videoDestination.add(
                    RunTransport.ClipPlayEventTransport(
                        start_time = event.start.time.removeMillis(),
                        end_time = event.end.time.removeMillis(),
                        start_gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                        end_gametime = event.end.duration.toDouble(DurationUnit.SECONDS),
                        mission = event.missionIdentifier.zpName,
                        scene = event.sceneIdentifier,
                        completed = event.completed,
                        type = translatedType.zombieLinkName!!
                    )
                )
            }

            is GycMissionEventRecord -> missionDestination.add(
                RunTransport.MissionPlayEventTransport(
                    start_time = event.start.time.removeMillis(),
                    end_time = event.end.time.removeMillis(),
                    start_gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    end_gametime = event.end.duration.toDouble(DurationUnit.SECONDS),
                    mission = event.identifier.zpName,
                    materials = event.materialsAwarded,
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
                    track = event.name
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
                    supply = event.identifier.zpName,
                    quantity = event.quantity
                )
            )

            is GycArtefactPickupEventRecord -> artDestination.add(
                RunTransport.ArtefactPickupEventTransport(
                    occurred_at = event.start.time.removeMillis(),
                    gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                    artefact = event.identifier.zpName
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
                        // Lost supplies have no time of their own in the record, so each one takes
                        // the chase's start instant and start offset.
                        RunTransport.ChaseLostSupplyTransport(
                            occurred_at = event.start.time.removeMillis(),
                            gametime = event.start.duration.toDouble(DurationUnit.SECONDS),
                            supply = it.identifier.zpName,
                            quantity = it.quantity
                        )
                    },
                    chase = event.chase.uri
                )
            )
        }
    }
    // The summary's firstMission is written as zpName, which toRecord parses back with fromZP. The
    // top-level version is null when serverVersion is blank, while metrics.version keeps
    // serverVersion as given.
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
            version = serverVersion
        ),
        route = if (!locations.isNullOrEmpty()) {
            // A route is built only when locations is non-empty. Point times become strings
            // through toString, and the route's startTime is runStarted as is, without the
            // removeMillis applied to the metrics.
            locations?.let { routeLocations ->
                val encoded = routeLocations.map {
                    LocationsTransport.LocationTransport(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        time = it.timestamp.removeMillis().toString(),
                        altitude = it.altitude,
                        horizontalAccuracy = it.horizontalAccuracy,
                        verticalAccuracy = it.verticalAccuracy
                    )
                }
                LocationsTransport(
                    startTime = runStarted,
                    gps = encoded
                )
            }
        } else null,
        id = serverId,
        version = serverVersion?.takeIf { it.isNotBlank() },
        artefacts = artDestination,
        supplies_gained = supplyDestination,
        clips = videoDestination,
        chases = chaseDestination,
        pauses = pauseDestination,
        musics = musicDestination,
        missions = missionDestination,
    )
}

/**
 * Uses the same metrics mapping as inside toTransport; a change to one must be made in the other
 * too, or the two will give different metrics for the same record.
 */
fun GycRunRecord.toRunMetricsTransport(): RunMetricsTransport {
    return RunMetricsTransport(
        startTime = runStarted.removeMillis(),
        endTime = runEnded.removeMillis(),
        duration = unpausedDuration.toDouble(DurationUnit.SECONDS),
        distance = distance?.toDouble(DistanceUnit.METERS),
        steps = steps,
        activeEnergyKj = activeEnergy?.toDouble(EnergyUnit.KILOJOULE),
        version = serverVersion
    )
}
