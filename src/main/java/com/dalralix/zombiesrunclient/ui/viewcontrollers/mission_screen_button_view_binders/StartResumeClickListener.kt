package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View

/**
 * Resumes the mission by running the given runnable.
 */
internal class StartResumeClickListener(private val resumeMissionRunnable: UnlockedMissionButtonViewBinder.StartMissionRunnable) : View.OnClickListener {

    /**
     * The clicked view plays no part; each click runs the runnable once.
     */
    override fun onClick(view: View) {
        resumeMissionRunnable.run()
    }

}
