package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.zombiesrunclient.managers.GoogleFitManager

/**
 * Asks the Google Fit manager to check the activity recognition permission,
 * then goes on with the given runnable.
 */
internal class ActivityRecognitionPermissionRunnable(private val googleFitManager: GoogleFitManager, private val checkRunnable: Runnable) : Runnable {

    /**
     * GoogleFitManager decides whether and when checkRunnable runs; this only hands it over.
     */
    override fun run() {
        googleFitManager.checkActivityRecognitionPermission(checkRunnable)
    }
}
