package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

/**
 * Runs after the GPS check: checks the phone permission, then battery optimization,
 * then the battery settings before starting the mission.
 */
internal class GpsPermissionCheckRunnable(private val outer: UnlockedMissionButtonViewBinder.StartMissionRunnable) : Runnable {
    /**
     * The order is fixed: phone permission, then battery optimization, then battery settings. Each
     * step must call its runnable, or the mission never starts.
     */
    override fun run() {
        // Check phone permission
        outer.checkPhonePermission(object : Runnable {
            override fun run() {
                outer.checkAndroidOptimzation(object : Runnable {
                    override fun run() {
                        outer.checkBatterySettings(outer.mStartRunnable)
                    }
                })
            }
        })
    }
}
