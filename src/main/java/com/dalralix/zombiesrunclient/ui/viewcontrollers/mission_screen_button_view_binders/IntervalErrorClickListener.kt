/*
 * On click, shows the interval-workout-invalid alert, using the string resource id currently held
 * in the box as its body.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.View

import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DialogHelper

class IntervalErrorClickListener (private val reasonDescriptionResourceObservable: Box<Int>, private val context : Context) : View.OnClickListener {
    override fun onClick(view: View?) {
        // When the box holds null, as it does for non-interval missions, the click does nothing.
        reasonDescriptionResourceObservable.value?.let{
            DialogHelper.showAcknowlegementAlert(context, R.string.interval_workout_invalid_alert_title, it, null)
        }
    }
}
