package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.util.Log
import android.util.Pair
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.transport.RunSettings

/**
 * Given the mission moderator for the currently active mission, whether tracking is enabled,
 * the tracking mode and whether distance tracking is preferred, update the button tracking requirement.
 */
internal object TrackingRequirementMapper : Mapper<Pair<Pair<MissionModerator<*>, Boolean>, Pair<RunSettings.TRACKING_MODE, Boolean>>, UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT> {

    /**
     * from.first holds the moderator and whether tracking is enabled; from.second holds the
     * tracking mode and whether distance tracking is preferred.
     */
    override fun map(from: Pair<Pair<MissionModerator<*>, Boolean>, Pair<RunSettings.TRACKING_MODE, Boolean>>): UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT {
        val rawRequirement = from.first.first.trackingRequirement
        val missionTrackingEnabled = from.first.second
        if (UnlockedMissionButtonViewBinder.DLOG) {
            Log.i(UnlockedMissionButtonViewBinder.TAG, "updating tracking requirement " + rawRequirement)
            Log.i(UnlockedMissionButtonViewBinder.TAG, "> tracking enabled? " + missionTrackingEnabled)
            Log.i(UnlockedMissionButtonViewBinder.TAG, "> tracking mode: " + from.second.first)
            Log.i(UnlockedMissionButtonViewBinder.TAG, "> prefer distance tracking? " + from.second.second)
        }

        // A null requirement from the moderator skips the checks below and maps to NONE.
        if (rawRequirement != null) {
            when (rawRequirement) {
                // Based on the requirement and mission tracking, figure out what to do with the "context error" button.
                MissionModerator.TRACKING_REQUIREMENT.NONE -> return UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.NONE
                MissionModerator.TRACKING_REQUIREMENT.ENABLED ->
                    // If ENABLED, no matter what, if they've got tracking enabled, all is well; otherwise, enable it
                    return if (missionTrackingEnabled) {
                        UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.NONE
                    } else {
                        UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.ENABLE_ANY
                    }

                // The tracking mode is ignored here. For example, distance preferred with tracking
                // off gives ENABLE_ANY, but step tracking preferred gives NONE even with tracking
                // off.
                MissionModerator.TRACKING_REQUIREMENT.ENABLED_IF_DISTANCE_BASED -> {
                    val preferDistanceTracking = from.second.second
                    return if (preferDistanceTracking && !missionTrackingEnabled) {
                        // If distance-based tracking is preferred, if tracking is disabled, guide the user.
                        UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.ENABLE_ANY
                    } else {
                        // If step-based tracking is preferred, or the distance-based is preferred and
                        // enabled, this menu item can go away; it's irrelevant.
                        UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.NONE
                    }
                }

                MissionModerator.TRACKING_REQUIREMENT.LOCATION -> {
                    // If LOCATION, tracking must be enabled and on gps or debug,
                    // so update the button with context info based on the values;
                    // if we're OK, let's set it to invisible.
                    val mode = from.second.first
                    // Both conditions must hold. Tracking enabled in any mode other than GPS or
                    // DEBUG still gives ENABLE_GPS, as does GPS mode with tracking off.
                    return if (missionTrackingEnabled && (mode == RunSettings.TRACKING_MODE.GPS || mode == RunSettings.TRACKING_MODE.DEBUG)) {
                        UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.NONE
                    } else {
                        UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.ENABLE_GPS
                    }
                }
            }
        }
        return UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.NONE
    }
}
