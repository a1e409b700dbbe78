/*
 * Holds a run's GPS fixes and an optional start time in a form Gson can serialize. The add methods
 * turn each Android Location into a nested LocationTransport by copying its fields. asLocation
 * builds a Location back from those copied fields. getGps hands out the same list the add methods
 * append to, typed as read-only.
 */
package com.dalralix.commonlibraries.zombielink.transport.run

import android.location.Location
import com.google.gson.annotations.SerializedName
import com.dalralix.commonlibraries.zombielink.GsonHelper
import org.joda.time.DateTime
import java.util.Date

data class LocationsTransport(
        @SerializedName("start_time")
        var startTime: Date? = null
) {
    fun getGps(): List<LocationTransport> {
        return gps
    }

    /**
     * Internal, so code in this module can change the list directly; the add methods append in
     * call order.
     */
    internal var gps: MutableList<LocationTransport> = mutableListOf()

    fun addLocation(location: LocationTransport) {
        gps.add(location)
    }

    fun addLocations(locations: List<Location>) {
        gps.addAll(locations.map { LocationTransport(it) })
    }

    fun addLocation(location: Location) {
        gps.add(LocationTransport(location))
    }

    data class LocationTransport(val location: Location?) {
        private var latitude: Double? = null
        private var longitude: Double? = null
        private var time: String? = null
        private var altitude: Double? = null
        @SerializedName("horizontal_accuracy")
        private var horizontalAccuracy: Double? = null
        @SerializedName("vertical_accuracy")
        private var verticalAccuracy: Double? = null

        /**
         * With a null location every field stays null, and asLocation then sets nothing beyond the
         * provider name.
         */
        init {
            if (location != null) {
                latitude = location.latitude
                longitude = location.longitude
                // Location.time is epoch milliseconds, which Joda's DateTime accepts directly
                // before it is printed as a string.
                time = GsonHelper.DATE_FORMATTER.print(DateTime(location.time))
                altitude = location.altitude
                horizontalAccuracy = location.accuracy.toDouble()
                verticalAccuracy = location.accuracy.toDouble()
            }
        }

        fun asLocation(): Location {
            val l = Location("ZombieLink Provider")
            // Only stored values that are non-null are copied, so missing ones keep the new
            // Location's defaults.
            longitude?.let { l.longitude = it }
            latitude?.let { l.latitude = it }
            altitude?.let { l.altitude = it }
            horizontalAccuracy?.let { l.accuracy = it.toFloat() }
            longitude?.let { l.longitude = it }
            time?.let { l.time = GsonHelper.parseDateString(it) }
            return l
        }
    }
}
