/*
 * Describes one run's metrics as a serializable record. The start and end instants are written as
 * ISO-8601 strings, and renamed fields use snake_case keys.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only start_time and end_time must be present when decoding. A missing duration becomes 0.0, and
 * every other missing field becomes null.
 */
@Serializable
data class RunMetricsTransport(
    @SerialName("start_time") @Serializable(with = InstantIso8601Serializer::class) val startTime: Instant,
    @SerialName("end_time") @Serializable(with = InstantIso8601Serializer::class) val endTime: Instant,
    val duration: Double = 0.0,
    val distance: Double? = null,
    val steps: Int? = null,
    @SerialName("active_energy_kj") val activeEnergyKj: Double? = null, // kJ
    @SerialName("best_1km_time") val best1kmTime: Int? = null,
    @SerialName("best_1mi_time") val best1miTime: Int? = null,
    @SerialName("best_5km_time") val best5kmTime: Int? = null,
    @SerialName("best_10km_time") val best10kmTime: Int? = null,
    @SerialName("best_half_time") val bestHalfTime: Int? = null,
    @SerialName("best_marathon_time") val bestMarathonTime: Int? = null,
    val version: String? = null,
)
