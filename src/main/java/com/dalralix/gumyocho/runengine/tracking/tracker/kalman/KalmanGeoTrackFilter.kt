package com.dalralix.gumyocho.runengine.tracking.tracker.kalman

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sqrt

private const val earthRadiusMeters = 6_371_000.0

/** Standard deviation of a fix's position, in metres, as the filter assumes it. */
private const val fixErrorMeters = 10.0

/**
 * Smooths a track of latitude/longitude fixes with a constant-velocity Kalman filter. Positions are kept in
 * metres north and east of the first fix, velocities in metres per timestep; [noise] is the variance of the
 * runner's acceleration (the process noise). North and east are filtered independently.
 */
class KalmanGeoTrackFilter(private val noise: Double) {
    private class Axis(var position: Double) {
        var velocity = 0.0
        var pp = fixErrorMeters * fixErrorMeters
        var pv = 0.0
        var vv = 100.0

        fun update(measured: Double, dt: Double, q: Double) {
            // Predict
            position += velocity * dt
            pp += dt * (2 * pv + dt * vv) + q * dt * dt * dt * dt / 4
            pv += dt * vv + q * dt * dt * dt / 2
            vv += q * dt * dt
            // Correct with the measured position
            val s = pp + fixErrorMeters * fixErrorMeters
            val kp = pp / s
            val kv = pv / s
            val innovation = measured - position
            position += kp * innovation
            velocity += kv * innovation
            vv -= kv * pv
            pv -= kp * pv
            pp -= kp * pp
        }
    }

    private var secondsPerTimestep = 1.0
    private var originLatitude = 0.0
    private var originLongitude = 0.0
    private var north: Axis? = null
    private var east: Axis? = null

    fun set_seconds_per_timestep(seconds: Double) {
        secondsPerTimestep = seconds
    }

    private fun metersPerDegreeLongitude() = earthRadiusMeters * PI / 180 * cos(originLatitude * PI / 180)

    /** Feeds one fix taken [seconds] after the previous one. */
    fun update_velocity2d(latitude: Double, longitude: Double, seconds: Double) {
        val n = north
        val e = east
        if (n == null || e == null) {
            originLatitude = latitude
            originLongitude = longitude
            north = Axis(0.0)
            east = Axis(0.0)
            return
        }
        val dt = seconds / secondsPerTimestep
        n.update((latitude - originLatitude) * earthRadiusMeters * PI / 180, dt, noise)
        e.update((longitude - originLongitude) * metersPerDegreeLongitude(), dt, noise)
    }

    /** The estimated latitude and longitude, or an empty array before the first fix. */
    fun get_lat_long(): DoubleArray {
        val n = north ?: return DoubleArray(0)
        val e = east ?: return DoubleArray(0)
        return doubleArrayOf(
            originLatitude + n.position / (earthRadiusMeters * PI / 180),
            originLongitude + e.position / metersPerDegreeLongitude(),
        )
    }

    /** The estimated speed in metres per second, measured at [altitude] metres above the sea. */
    fun get_speed(altitude: Double): Double {
        val n = north ?: return 0.0
        val e = east ?: return 0.0
        val groundSpeed = sqrt(n.velocity * n.velocity + e.velocity * e.velocity) / secondsPerTimestep
        return groundSpeed * (earthRadiusMeters + altitude) / earthRadiusMeters
    }

    /** The estimated heading in degrees clockwise from north, 0 until the first fix. */
    fun get_bearing(): Double {
        val n = north ?: return 0.0
        val e = east ?: return 0.0
        val degrees = atan2(e.velocity, n.velocity) * 180 / PI
        return if (degrees < 0) degrees + 360 else degrees
    }
}
