/*
 * Turns an episode's training plan into a display-ready plan, or returns null when the plan is
 * missing or empty. An optional fixed goal becomes a short title in the given distance unit. Each
 * group keeps its repeat count and gets a parsed background color. Each activity is looked up in
 * the repository one at a time, in order, and must be an activity document.
 */
package com.dalralix.episodedetail

import android.graphics.Color as AndroidColor

import androidx.compose.ui.graphics.Color

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.NcsActivity
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.toShortDuration
import com.dalralix.models.toStringShort

public suspend fun NcsEpisode.getTrainingPlan(
    ncsDocumentRepository: NcsDocumentRepository,
    unit: DistanceUnit,
    fixedGoal: NcsEpisode.FixedGoal?
): EpisodeTrainingPlan? {

    // Early return if there is no training plan
    val trainingPlan = this.trainingPlan
        ?: return null
    // An empty plan is treated like a missing one, so callers never get a plan with zero groups.
    if (trainingPlan.isEmpty()) return null

    // Fixed goal (optional) for episode (e.g. "5km run", "5 minute run")
    val fixedGoalTitle = when (fixedGoal) {
        is NcsEpisode.FixedGoal.Distance -> fixedGoal.distance.toStringShort(unit)
        is NcsEpisode.FixedGoal.Duration -> fixedGoal.duration.toShortDuration()
        else -> null
    }

    // Groups in the training plan
    val groups = trainingPlan.map { group ->
        val repeatCount = group.repeatCount
        // parseColor throws IllegalArgumentException for an unparseable color string, and this
        // propagates to the caller.
        val groupColor = Color(AndroidColor.parseColor(group.backgroundColor))

        // Activities in current group
        val activities = group.activities.map { activity ->
            // Forward lookup to local info to show in the activity view.
            val ncsActivity = ncsDocumentRepository.selectSuspending(activity.activity)?.let { document ->
                require(document is NcsActivity) {
                    "Requested document not of type: ${NcsActivity::class.qualifiedName}"
                }
                // A found document of another type fails the require with
                // IllegalArgumentException; a null lookup skips this block and leaves ncsActivity
                // null.
                document
            }
            // White is used when the document is missing or has no color.
            val ncsActivityColor = ncsActivity?.color?.let { Color(AndroidColor.parseColor(it)) }
                ?: Color.White
            // Goal value and type come from the plan entry itself, so they are kept even when the
            // lookup found nothing.
            EpisodeTrainingPlanItem(
                backgroundColor = ncsActivityColor,
                goalValue = activity.goalValue,
                goalType = activity.goalType,
                iconAsset = ncsActivity?.icon,
                title = ncsActivity?.title?.default,
                exercise = ncsActivity?.exercise
            )
        }

        // Materialize the group of activities
        EpisodeTrainingPlanGroup(
            repeatCount = repeatCount,
            activities = activities,
            backgroundColor = groupColor
        )
    }

    // Materialize full training plan
    return EpisodeTrainingPlan(
        goalTitle = fixedGoalTitle,
        groups = groups
    )
}
