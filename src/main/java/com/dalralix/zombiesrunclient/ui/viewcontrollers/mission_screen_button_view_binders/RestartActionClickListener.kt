package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View
import com.dalralix.coreutils.observable.Sink

/**
 * Confirms the restart by putting true into the confirm override sink.
 */
internal class RestartActionClickListener(private val confirmOverrideSink: Sink<Boolean>) : View.OnClickListener {

    /**
     * Every click puts true, whatever the view; repeated taps put true again.
     */
    override fun onClick(view: View) {
        // You confirmed the action, we can now continue.
        confirmOverrideSink.put(true)
    }

}
