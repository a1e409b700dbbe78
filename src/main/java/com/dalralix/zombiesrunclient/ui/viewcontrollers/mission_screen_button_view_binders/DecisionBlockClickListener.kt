/*
 * On each click, shows an acknowledgement alert built from the story-decision title and body
 * string resources, passing null as the helper's last argument.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.View

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DialogHelper

class DecisionBlockClickListener(private val context : Context) : View.OnClickListener {
    override fun onClick(view: View?) {
        DialogHelper.showAcknowlegementAlert(context, R.string.alert_story_decision_title, R.string.alert_story_decision_body, null)
    }
}
