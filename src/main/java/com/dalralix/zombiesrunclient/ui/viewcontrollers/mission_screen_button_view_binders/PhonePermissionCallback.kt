/*
 * Handles the answer to the phone-state permission request using PermissionHelper's ignorable
 * variant. The mission flow keeps going whether the permission is granted or not. The helper also
 * gets the denial dialog strings and an action that opens this app's settings page.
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
 * Check for the correct credential for reading phone state.
 * <p/>
 * Whether users grant it or not, we continue.
 */
class PhonePermissionCallback(private val runnable: UnlockedMissionButtonViewBinder.StartMissionRunnable, private val continueRunnable: Runnable) : PermissionRequestCallbackReceiver {

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        if (UnlockedMissionButtonViewBinder.DLOG) Log.d(UnlockedMissionButtonViewBinder.TAG, "Phone onRequestPermissionsResult()")
        // The same continueRunnable fills both continuation arguments, the one before the settings
        // action and the one after it, so every continuation the helper is given leads back into
        // the start-mission chain.
        PermissionHelper.onIgnorableRequestPermissionsResult(runnable.activity, grantResults, R.string.permission_title_phone_denied, R.string.permission_message_phone_denied, R.string.label_settings, continueRunnable,
                // Send them to Settings
                object : Runnable {
                    override fun run() {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The settings screen is started in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The package URI opens this app's own details page.
                        intent.data = Uri.fromParts("package", runnable.activity.packageName, null)
                        runnable.activity.startActivity(intent)
                    }
                }, continueRunnable)
    }

}
