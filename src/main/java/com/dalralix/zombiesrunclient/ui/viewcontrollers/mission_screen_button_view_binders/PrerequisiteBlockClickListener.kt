/*
 * On click, shows the prerequisite alert. The title is read from resources, and the body is taken
 * from the message observable's value at click time.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.View

import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DialogHelper

class PrerequisiteBlockClickListener (private val context : Context, private val message: Observable<String>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // If the observable holds no current value, the body falls back to an empty string.
        DialogHelper.showAcknowlegementAlert(context, context.getString(R.string.alert_story_prereq_title), message.current ?: "", null)
    }
}
