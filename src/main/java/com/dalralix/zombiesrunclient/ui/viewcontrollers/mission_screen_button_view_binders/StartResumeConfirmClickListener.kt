package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View
import com.dalralix.coreutils.observable.Sink

/**
 * Confirms starting over by putting true into the confirm override sink.
 */
internal class StartResumeConfirmClickListener(private val confirmOverrideSink: Sink<Boolean>) : View.OnClickListener {

    /**
     * Each click puts true, whatever the view; this listener never puts false.
     */
    override fun onClick(view: View) {
        confirmOverrideSink.put(true)
    }

}
