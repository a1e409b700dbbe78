/*
 * On click, shows a simple acknowledgement alert that explains tracking needs to be enabled.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.View
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DialogHelper

/**
 * A standard alert when you tap the "enable tracking" button.
 */
internal class TrackingErrorClickListener(private val context: Context) : View.OnClickListener {

    /**
     * The alert gets only a title and a message, and its last argument is null.
     */
    override fun onClick(view: View) {
        DialogHelper.showAcknowlegementAlert(context,
                R.string.mission_screen_enable_tracking_alert_title,
                R.string.mission_screen_enable_tracking_alert_message,
                null)
    }
}
