/*
 * Stores one location fix per row, linked to a parent run record row, so deleting that run also
 * deletes its locations through the cascade. The secondary constructor converts an Android
 * Location into a row and stores null for any optional reading the fix lacks. toLocation rebuilds
 * a Location and sets only the optional fields that are non-null.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import android.location.Location
import android.os.Build
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlin.jvm.JvmSuppressWildcards

/**
 * The index on parentIdentityId covers the foreign key column, so cascade deletes and per-run
 * lookups avoid full table scans.
 */
@Entity(tableName="LocationRecords", foreignKeys=[ForeignKey(entity=RunRecorderRecord::class, parentColumns=["entityId"], childColumns=["parentIdentityId"], onDelete=ForeignKey.CASCADE)], indices=[Index("parentIdentityId"), Index("time")])
@JvmSuppressWildcards
data class LocationRecord(
    var parentIdentityId: Long,
    var provider: String,
    var latitude: Double,
    var longitude: Double,
    var time: Long,
    var altitude: Double?,
    var horizontal_accuracy: Float?,
    var vertical_accuracy: Float?) {


    /**
     * Room assigns a new id when entityId is 0 at insert time.
     */
    @PrimaryKey(autoGenerate=true)
    var entityId: Long = 0

    /**
     * A null provider is stored as an empty string.
     */
    constructor(parentIdentityId: Long, location: Location) : this(
        parentIdentityId,
        location.provider.orEmpty(),
        location.latitude,
        location.longitude,
        location.time,
        if (location.hasAltitude()) location.altitude else null,
        if (location.hasAccuracy()) location.accuracy else null,

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // When the fix has no vertical estimate, the horizontal accuracy is stored instead.
            // For example, accuracy 5f with no vertical accuracy gives vertical_accuracy 5f.
            if (location.hasVerticalAccuracy()) location.verticalAccuracyMeters else if (location.hasAccuracy()) location.accuracy else null
        } else {
            // Vertical accuracy cannot be read below API 26, so the horizontal accuracy is stored
            // in its place.
            if (location.hasAccuracy()) location.accuracy else null
        }
    )

    fun toLocation(): Location {
        val location = Location(provider)
        location.latitude = latitude
        location.longitude = longitude
        location.time = time

        if (altitude != null)
            location.altitude = altitude!!

        if (horizontal_accuracy != null)
            location.accuracy = horizontal_accuracy!!

        // verticalAccuracyMeters exists only on API 26 and later, so older devices drop the stored
        // vertical value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (vertical_accuracy != null)
                location.verticalAccuracyMeters = vertical_accuracy!!
        }

        return location
    }
}
