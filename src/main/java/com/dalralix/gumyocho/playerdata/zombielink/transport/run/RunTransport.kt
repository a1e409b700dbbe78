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
    // Built once on first read, grouped by type in this fixed order rather than by time. Being
    // delegated, it is not serialized. Reassigning a var field on a mission or chase still shows
    // through, since the same objects are held.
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


    // EncodeDefault makes the three counters always written, even at zero. An empty firstMission
    // is left out unless the format encodes defaults anyway.
    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    data class RunSummaryTransport(
        @SerialName("first_mission") val firstMission: String = "",
        @SerialName("successful_chases") @EncodeDefault val successfulChases: Int = 0,
        @EncodeDefault val materials: Int = 0,
        @EncodeDefault val supplies: Int = 0
    )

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
        /**
         * The nullable track is exposed directly, so trackName may be null.
         */
        override val trackName: String? get() = track
        override fun toString(): String = "<MusicPlayEventTransport ${trackName} ${artist}>"
    }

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
         * This private body property is still serialized, under the key "isStory". When the key is
         * missing it stays null, so isStory can be null as well as true or false.
         */
        @SerialName("isStory")
        private var story: Boolean? = null
        override val isStory: Boolean? get() = story
    }

    @Serializable
    class SupplyPickupEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val occurred_at: Instant,
        internal val gametime: Double,
        val supply: String?,
        override val quantity: Int
    ) : Event, PickupProvider {
        /**
         * A null supply becomes an empty identifier rather than null.
         */
        override val identifier: String get() = supply
            ?: ""
        override val isCollectableArtefact: Boolean get() = false
    }

    @Serializable
    class ArtefactPickupEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val occurred_at: Instant,
        internal val gametime: Double,
        val artefact: String?
    ) : Event, PickupProvider {
        override val identifier: String get() = artefact
            ?: ""
        /**
         * Each artefact pickup counts as exactly one.
         */
        override val quantity: Int get() = 1
        override val isCollectableArtefact: Boolean get() = true
    }

    @Serializable
    class PauseEventTransport(
        @Serializable(InstantIso8601Serializer::class)
        internal val start_time: Instant,
        @Serializable(InstantIso8601Serializer::class)
        internal val end_time: Instant,
        internal val gametime: Double
    ) : Event, PauseEvent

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
        /**
         * The return type is nullable, but this class always returns true or false.
         */
        override fun didEscape(): Boolean? = escaped
        /**
         * This returns the current supplies_lost list, so it reflects any reassignment of that
         * var.
         */
        override val lostSupplies: List<PickupProvider> get() = supplies_lost
    }

    // Time and gametime are optional, so a lost supply may arrive with neither.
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
         * This flag can only be set by decoding the "isCollectableArtefact" key. When the key is
         * absent it stays false, unlike ArtefactPickupEventTransport, which always reports true.
         */
        @SerialName("isCollectableArtefact")
        private var collectableArtefact: Boolean = false
        override val isCollectableArtefact: Boolean get() = collectableArtefact
    }
}
