/*
 * Turns the list of failed prerequisite expressions into one message. It passes the list, along
 * with the mission-required string from resources, to the prerequisite explainer.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExplainer

class PrerequisiteMessageMapper(private val context: Context) : Mapper<List<PrerequisitesEvaluator.FailedPrerequisiteExpression>, String> {
    override fun map(input: List<PrerequisitesEvaluator.FailedPrerequisiteExpression>): String{
        // The prefix string is read from the context on every map call, not cached.
        return PrerequisiteExplainer.explainFailed(context.getString(R.string.prereq_mission_required), input)
    }
}
