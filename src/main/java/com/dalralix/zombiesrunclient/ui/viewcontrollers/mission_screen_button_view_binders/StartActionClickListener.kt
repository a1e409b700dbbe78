package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View

/**
 * Runs the given StartMissionRunnable when the view is clicked.
 */
internal class StartActionClickListener(private val runnable: UnlockedMissionButtonViewBinder.StartMissionRunnable) : View.OnClickListener {

    /**
     * The clicked view is not used; each click runs the runnable once.
     */
    override fun onClick(view: View) {
        runnable.run()
    }

}
