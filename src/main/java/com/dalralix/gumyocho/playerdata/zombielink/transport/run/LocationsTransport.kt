/*
 * Describes a run route as serialized data: an optional start time and a list of GPS points, each
 * exposing its stored time string as an Instant through the GpsLocation interface.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import com.dalralix.gumyocho.core.parseZlString
import com.dalralix.gumyocho.models.units.GpsLocation
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationsTransport(
    @SerialName("start_time")
    var startTime: Instant? = null,
    internal var gps: List<LocationTransport> = emptyList()
) {
    @Serializable
    data class LocationTransport(
        override val latitude: Double,
        override val longitude: Double,
        // Location's timestamp
        internal val time: String,
        internal val altitude: Double? = null,
        @SerialName("horizontal_accuracy")
        internal val horizontalAccuracy: Double? = null,
        @SerialName("vertical_accuracy")
        internal val verticalAccuracy: Double? = null,
    ) : GpsLocation {
        /**
         * Parsed again on every read; if parseZlString returns null, the point reports
         * Instant.DISTANT_PAST rather than throwing.
         */
        override val timestamp: Instant
            get() = Instant.parseZlString(time) ?: Instant.DISTANT_PAST
    }
}
