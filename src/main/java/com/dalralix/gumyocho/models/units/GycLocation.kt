package com.dalralix.gumyocho.models.units

import kotlinx.datetime.Instant

/**
 * From Android Developers -- the [equivalent abbr.](
 * https://developer.android.com/reference/android/location/Location) to GPS coordinates
 *
 * Accuracies are 68% chance of the true value inside their respective radius
 */
data class GycLocation(
    /**
     * The "INVALID" provider is used a placeholder during initialization. A default shouldn't be
     * used since there is no provider that will always exist.
     */
    val provider: String,
    val epochMillisTimestamp: Long,
    override val latitude: Double,
    override val longitude: Double,
    /**
     * A.K.A. accuracy in [Android Developers](https://developer.android.com/reference/android/location/Location#getAccuracy())
     * @see [LocationCompat.getHorizontalAccuracy]
     */
    val horizontalAccuracy: Float?,
    val altitude: Double?,
    /**
     * @see [LocationCompat.getVerticalAccuracyMeters]
     */
    val verticalAccuracy: Float?,
    val speed: Float?,

    /**
     * @see [LocationCompat.getSpeedAccuracyMetersPerSecond]
     */
    val speedAccuracy: Float?,

    val bearing: Float?,

    /**
     * @see [LocationCompat.getBearingAccuracyDegrees]
     */
    val bearingAccuracy: Float?
) : GpsLocation {
    /**
     * Computed on first access and then cached; it is left out of equals and hashCode because it
     * is not a constructor property.
     */
    override val timestamp: Instant by lazy { Instant.fromEpochMilliseconds(epochMillisTimestamp) }

    companion object {
        /**
         * A position of 0,0 is a real place, so only the provider string and the -1 timestamp mark
         * this value as a placeholder.
         */
        val INVALID = GycLocation(
            "INVALID",
            -1L,
            0.0,
            0.0,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }
}
