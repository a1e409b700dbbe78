/*
 * Runnable that deletes the given run through the player manager and then navigates back. The
 * deletion always runs first, so the screen is left only after deleteRun returns.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Activity
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.runs.RunController

internal class DeleteRunAction(
        private val playerManager: PlayerManager,
        private val runController: RunController,
        private val backAction: Runnable?,
        private val activity: Activity
) : Runnable {

    override fun run() {
        playerManager.deleteRun(runController)
        // Without a custom back action, fall back to the activity's back navigation
        backAction?.run() ?: activity.onBackPressed()
    }
}
