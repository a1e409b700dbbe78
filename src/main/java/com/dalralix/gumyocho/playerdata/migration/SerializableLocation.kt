/*
 * Serializable GpsLocation snapshot that stores its instant as a string and keeps altitude and
 * both accuracies nullable. The secondary constructor fills each optional field from an Android
 * Location only when the Location reports having that value, and passes the epoch-millisecond time
 * through removeMillis before formatting it.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.location.Location
import android.os.Build
import com.dalralix.gumyocho.core.removeMillis
import com.dalralix.gumyocho.models.units.GpsLocation
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
internal class SerializableLocation (
    override val latitude: Double,
    override val longitude: Double,
    val time: String,
    val altitude: Double? = null,
    val horizontal_accuracy: Double? = null,
    val vertical_accuracy: Double? = null
):GpsLocation {
    constructor(
        location: Location
    ):this(
        location.latitude,
        location.longitude,
        Instant.fromEpochMilliseconds(location.time).removeMillis().toString(),
        if (location.hasAltitude()) location.altitude else null,
        if (location.hasAccuracy()) {
            location.accuracy.toDouble()
        } else {
            null
        },
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
            // Vertical accuracy can only be read from API 26 (O) onward, so older devices always
            // store null here.
            location.verticalAccuracyMeters.toDouble()
        } else {
            null
        }
    )

    /**
     * Parses the stored string again on every read.
     */
    override val timestamp: Instant get() = Instant.parse(time)
}
