package com.dalralix.zombiesrunclient.wear.util

/**
 * Pace, in seconds per kilometre (metric) or per mile, from speed or from distance and time.
 */
object PaceCalculator {
    private const val METERS_PER_MILE = 1609.344

    /**
     * @param speed metres per second; a speed of 0 gives an infinite pace
     */
    @JvmStatic
    fun getPaceFromSpeed(speed: Double, isMetric: Boolean): Double =
        (if (isMetric) 1000.0 else METERS_PER_MILE) / speed

    /**
     * @param distance metres run in [elapsed] seconds
     */
    @JvmStatic
    fun getPaceFromSpeed(distance: Double, elapsed: Double, isMetric: Boolean): Double =
        getPaceFromSpeed(distance / elapsed, isMetric)
}
