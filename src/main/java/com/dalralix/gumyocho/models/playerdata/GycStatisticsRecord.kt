package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.serializers.DistanceInMetersSerializer
import com.dalralix.gumyocho.models.serializers.DurationInSecondsSerializer
import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import com.dalralix.gumyocho.models.units.Distance
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.time.Duration

@Serializable
data class GycStatisticsRecord(
    /** Number of times the user has started running. */
    @ProtoNumber(1)
    val runsStarted: Long,
    /** Number of times the user has completed an episode. */
    @ProtoNumber(2)
    val episodeCompletions: Long,
    /** Information about the longest run outside of a pause. */
    @ProtoNumber(3)
    val longestContinuousRun: RunInfo?,
    /** Information about the longest run if pauses are allowed. */
    @ProtoNumber(4)
    val longestPausedRun: RunInfo?,
    /** Records that track the user's personal bests for select distances. */
    @ProtoNumber(5)
    val personalBests: Map<PersonalBestType, PersonalBests>,
    @ProtoNumber(6)
    val storyProgress: List<StoryProgress>,
) {
    /** Master list of personal bests for different distances, each with its [zlName] identifier. */
    @Serializable
    enum class PersonalBestType(val zlName: String) {
        OneKm("1km"),
        OneMile("1mi"),
        FiveKm("5km"),
        TenKm("10km"),
        HalfMarathon("half"),
        Marathon("marathon");

        companion object {
            /**
             * Linear scan for an exact, case-sensitive match on zlName. For example, "5km" gives
             * FiveKm, while "5KM" or any unknown string gives null.
             */
            fun from(string: String): PersonalBestType? {
                for (key in entries.toTypedArray()) {
                    if (key.zlName == string) {
                        return key
                    }
                }
                return null
            }
        }
    }

    @Serializable
    data class PersonalBests(
        /** The server identifier. */
        @ProtoNumber(1)
        val serverId: Long,
        /** How long it took to run [PersonalBestType]. */
        @ProtoNumber(2)
        @Serializable(DurationInSecondsSerializer::class)
        val duration: Duration,
        /** The wall clock time the personal best was banked. */
        @ProtoNumber(3)
        val endTime: Instant,
    ) {
        /**
         * inWholeSeconds truncates toward zero, so 95.9 s gives 95.
         */
        val durationSeconds: Long
            get() = duration.inWholeSeconds
    }

    /**
     * Used for both longestContinuousRun and longestPausedRun. Either can be null, so the longest
     * run is not always recorded.
     */
    @Serializable
    data class RunInfo(
        /** The server identifier. */
        @ProtoNumber(1)
        val serverId: Long,
        /** The distance the user ran. */
        @ProtoNumber(2)
        @Serializable(DistanceInMetersSerializer::class)
        val distance: Distance,
        /** The wall clock time for when the run completed. */
        @ProtoNumber(3)
        val endTime: Instant,
    ) {
        val distanceMeters: Long
            get() = distance.inWholeMeters
    }

    /**
     * started and total count nodes for the whole brand. Each Series keeps its own started and
     * total.
     */
    @Serializable
    data class StoryProgress(
        /** Identifier for the program brand. */
        @ProtoNumber(1)
        val brand: Identifier.NcsDocument,
        /** Identifier for the logo that represents the program brand. */
        @ProtoNumber(2)
        val logo: Identifier.NcsAsset,
        /** The program name. */
        @ProtoNumber(3)
        @Serializable(LocalizedStringSerializer::class)
        val name: LocalizedString,
        /** Number of nodes started for this brand. */
        @ProtoNumber(4)
        val started: Int,
        /** Number of total nodes for this brand. */
        @ProtoNumber(5)
        val total: Int,
        /** Summary of series progression. */
        @ProtoNumber(6)
        val series: List<Series>,
    ) {
        @Serializable
        data class Series(
            /** The name of the series. */
            @ProtoNumber(1)
            @Serializable(LocalizedStringSerializer::class)
            val name: LocalizedString,
            /** The series node. */
            @ProtoNumber(2)
            val node: Identifier.NcsDocument,
            /** Number of nodes started for this series. */
            @ProtoNumber(3)
            val started: Int,
            /** Total number of nodes for this series. */
            @ProtoNumber(4)
            val total: Int,
        )
    }
}
