/*
 * Handles the answer to the GPS permission request. The grant results go to PermissionHelper,
 * together with the denial dialog title, message and button label, a continuation, and an action
 * that opens this app's system settings page.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.R

/**
 * Check for gps.
 */
class GpsPermissionCallback(private val runnable: UnlockedMissionButtonViewBinder.StartMissionRunnable, private val postCheckRunnable: Runnable?) : PermissionRequestCallbackReceiver {

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        if (UnlockedMissionButtonViewBinder.DLOG) Log.d(UnlockedMissionButtonViewBinder.TAG, "GPS onRequestPermissionsResult()")
        // If postCheckRunnable is null, an empty Runnable is passed, so nothing follows from that
        // path.
        PermissionHelper.onRequestPermissionsResult(runnable.activity, grantResults, R.string.permission_title_gps_denied, R.string.permission_message_gps_denied, R.string.label_settings, postCheckRunnable ?: Runnable {}, object : Runnable {
            override fun run() {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The settings screen is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package URI opens this app's own details page rather than the general
                // settings screen.
                intent.data = Uri.fromParts("package", runnable.activity.packageName, null)
                runnable.activity.startActivity(intent)
            }
        })
    }
}
