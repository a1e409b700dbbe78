/*
 * Map colouring and camera helpers, shared as a single object that can resolve dependencies from
 * Koin. normalizedSpeed maps a speed into 0..1 relative to a mean and standard deviation, and
 * getPointColor turns that value into a hue from red to green. getCameraPosition builds a
 * MapCameraPosition from a path: bounds around every point plus the last point. For an empty path
 * it instead uses the device's last known location, read through a Context resolved from Koin.
 */
package com.dalralix.googleMapUI

import android.content.Context
import android.graphics.Color
import android.location.Criteria
import android.location.LocationManager
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.ranges.coerceIn

object GoogleMapsHelper : KoinComponent {
    const val cCameraPadding: Int = 30
    const val cDefaultCameraZoom: Int = 17
    private const val TAG = "MissionMap"

    /**
     * Example: a speed one standard deviation above the mean gives 1/2.5 + 0.5 = 0.9, and the mean
     * itself gives 0.5; speeds more than 1.25 deviations from the mean are clamped to 0 or 1.
     */
    fun normalizedSpeed(speed: Float, mAveSpeed: Float, mStdSpeed: Float): Float {
        // have the speed symmetric around the average, but modulated by the standard deviation
        return ((((speed - mAveSpeed)/mStdSpeed)/2.5f) + 0.5f).coerceIn(0f, 1f)
    }

    fun getPointColor(speed: Float): Int {
        // Hue runs from 0 to 120 degrees, so 0.5 gives 60, a yellow, at full saturation and value.
        val s = speed * 120 // shade from red to green
        return Color.HSVToColor(floatArrayOf(s, 1f, 1f))
    }

    fun getCameraPosition(mMapPathPoints: List<LatLng>): MapCameraPosition {
        var lastPoint: LatLng? = null
        var cameraBounds: LatLngBounds? = null

        try {
            val builder = LatLngBounds.Builder()
            for (point in mMapPathPoints) {
                builder.include(point)
            }
            cameraBounds = builder.build()
            lastPoint = mMapPathPoints[mMapPathPoints.size - 1]
        } catch (_: IllegalStateException) { // Building the bounds fails when no points were included
            if (mMapPathPoints.isNotEmpty()) {
                lastPoint = mMapPathPoints[mMapPathPoints.size - 1]
            } else {
                // Fall back to the last known location when there are no points
                val context: Context = this.get()
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                // Only enabled providers are considered; a null manager or provider leaves
                // lastPoint null, so the result has neither bounds nor a centre point.
                val locationProvider = locationManager?.getBestProvider(Criteria(), true)

                try {
                    // This still can throw security exception
                    val location = locationProvider?.let { locationManager.getLastKnownLocation(it) }
                    if (location != null) {
                        lastPoint = LatLng(location.latitude, location.longitude)
                    }
                } catch (e: SecurityException) {
                    Log.e(TAG, "Permission denied when getting location", e)
                }
            }
        }

        if(mMapPathPoints.isEmpty()) {
        }

        return MapCameraPosition(cameraBounds,lastPoint)
    }

}
