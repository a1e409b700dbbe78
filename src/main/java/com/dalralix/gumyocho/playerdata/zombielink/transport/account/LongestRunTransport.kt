/*
 * Serializable run record of distance, end time as a raw string, and id, with snake_case keys
 * mapped through SerialName.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LongestRunTransport(
    @SerialName("distance_meters") val distanceMeters: Double,
    @SerialName("end_time") val endTime: String,
    val id: Long
)
