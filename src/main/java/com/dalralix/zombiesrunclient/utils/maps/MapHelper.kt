package com.dalralix.zombiesrunclient.utils.maps

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Whether a map can be shown.
 */
object MapHelper {
    /**
     * True when Google Play services, which draws the maps, is available on the device.
     */
    @JvmStatic
    fun readyToGo(activity: Activity): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
}
