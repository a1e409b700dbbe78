/*
 * Decodes one timed personal best; all three fields must be present, and end_time is kept as plain
 * text.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PersonalBestsTimeTransport(
    @SerialName("end_time")
    val endTime: String,
    val id: Long,
    val seconds: Long
)
