/*
 * On each click, runs the given start-mission runnable to restart the mission, whatever view was
 * clicked.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View

class RestartMissionClickListener(private val restartMissionRunnable : UnlockedMissionButtonViewBinder.StartMissionRunnable) : View.OnClickListener{
    override fun onClick(view: View?) {
        restartMissionRunnable.run()
    }
}
