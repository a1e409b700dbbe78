package com.dalralix.gumyocho.playerdata.migration

import com.dalralix.gumyocho.core.removeMillis

import kotlinx.datetime.toInstant
import kotlinx.serialization.Serializable

/**
 * The default applies only when start_time is absent; an empty gps list leaves it null.
 */
@Serializable
internal class ZR11Locations(
    val gps: List<SerializableLocation>,
    // defaults to the time of the first location, without milliseconds
    val start_time: String? = if (gps.isNotEmpty()) gps[0].time.toInstant().removeMillis().toString() else null
)
