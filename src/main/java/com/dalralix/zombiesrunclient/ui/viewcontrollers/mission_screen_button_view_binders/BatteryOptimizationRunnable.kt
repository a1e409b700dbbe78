/*
 * Asks the system to exempt this app from battery optimization and runs the continuation when that
 * screen returns. A one-shot result listener is set on the main activity, and then the request is
 * started with request code 32.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity

/**
 * Asks the user to exempt the app from battery optimization, then continues
 * once the settings screen returns its result.
 */
internal class BatteryOptimizationRunnable(private val outer: UnlockedMissionButtonViewBinder.StartMissionRunnable,
                                           private val continueRunnable: Runnable) : Runnable {

    override fun run() {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        // The package URI makes the system dialog target this app.
        intent.data = Uri.fromParts("package", outer.activity.packageName, null)

        // The cast throws if the outer activity is not a ZombiesRunMainActivity.
        val activity = outer.activity as ZombiesRunMainActivity
        // The listener is set before the activity starts, so the result cannot arrive before there
        // is a listener for it.
        activity.setActivityResultListener(object : ZombiesRunMainActivity.ActivityResultListener {
            override fun receivedResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only the request code is checked, not resultCode, so the flow goes on even if
                // the user declines the exemption.
                if (requestCode == 32) {
                    continueRunnable.run()
                }
                // The listener is cleared after any result so that it fires only once.
                activity.setActivityResultListener(null)
            }
        })
        activity.startActivityForResult(intent, 32)
    }
}
