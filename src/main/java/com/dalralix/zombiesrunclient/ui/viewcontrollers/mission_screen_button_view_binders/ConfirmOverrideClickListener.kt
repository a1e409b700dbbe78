/*
 * On each click, puts false into the confirm-override sink, whatever view was clicked.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View

import com.dalralix.coreutils.observable.Sink

class ConfirmOverrideClickListener(private val confirmOverrideSink : Sink<Boolean>) : View.OnClickListener {
    override fun onClick(view: View?) {
        confirmOverrideSink.put(false)
    }
}
