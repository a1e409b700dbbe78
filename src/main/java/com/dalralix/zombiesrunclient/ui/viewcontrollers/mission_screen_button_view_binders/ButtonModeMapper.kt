/*
 * Maps a reset flag, a mission specifier and a boxed current decision to one BUTTON_MODE for an
 * unlocked mission's button. Each call builds a fresh moderator from the mission, reads
 * prerequisites and stored progress from the PlayerManager, derives blocking flags, and then picks
 * a mode by fixed precedence. Logging at each step is gated by the binder's DLOG flag and written
 * under its TAG.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.util.Log
import android.util.Pair

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.gameengine.data.MissionProgress
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.UnlockedMissionButtonViewBinder.BUTTON_MODE

/**
 * The input pair holds the reset flag first, then a pair of the mission specifier and the box
 * holding the decision the player has currently chosen.
 */
internal class ButtonModeMapper(private val playerManager: PlayerManager) : Mapper<Pair<Boolean, Pair<MissionSpecifier, Box<String>>>, BUTTON_MODE> {

    // compute the correct mode that this button should be set to
    override fun map(observed: Pair<Boolean, Pair<MissionSpecifier, Box<String>>>): BUTTON_MODE {
        val mission: ZombieMission = observed.second.first.mission
        // A null moderator counts as blocked by prerequisites and as not resumable, so such a
        // mission always maps to PREREQUISITE_BLOCK.
        val moderator: MissionModerator<*>? = mission.createModerator()

        val isResetting: Boolean = observed.first

        // get blocking factors
        val isPrereqBlocked: Boolean = if(moderator != null) {
            !playerManager.prerequisitesEvaluator.isSatisfied(moderator.prerequisites)
        } else {
            true
        }
        // Resuming needs both this flag and a passing decision check, and it only matters once the
        // mission has started.
        val canResume: Boolean = moderator != null && moderator.canResume()
        val currentDecision: String? = observed.second.second.value
        val missionProgress: MissionProgress = playerManager.playerProgressController.getMissionProgressSnapshot(
            mission.identifier
        )
        // A mission counts as started once at least one scene has been played; with none played,
        // an unblocked and non-resetting mission maps to START.
        val started: Boolean = missionProgress.playedSceneIdentifiers.isNotEmpty()

        /*
          if the moderator indicates a decision is required, resuming is only allowed when a current
          decision is set and matches the last processed decision, if there was one. Without a current
          decision the player is decision-blocked until they make one.
         */
        var decisionBlocked = false
        // Example: the moderator requires a decision, the last decision is "A" and the current
        // decision is "B", so the mission is not decision-blocked but decisionPass is false; a
        // started mission then maps to RESTART even if it can resume.
        val decisionPass = if(moderator != null && moderator.requiresDecision()) { // decision required?
            val lastDecision: String? = missionProgress.startDecision
            if(UnlockedMissionButtonViewBinder.DLOG) {
                Log.d(UnlockedMissionButtonViewBinder.TAG, "moderator indicates decision required")
                Log.d(UnlockedMissionButtonViewBinder.TAG, "last decision: $lastDecision")
                Log.d(UnlockedMissionButtonViewBinder.TAG, "curr decision: $currentDecision")
            }
            decisionBlocked = currentDecision == null
            // current decision matches the last processed decision, if any
            currentDecision != null && (lastDecision == null || currentDecision == lastDecision)
        } else { // decision not required
            if(UnlockedMissionButtonViewBinder.DLOG) {
                Log.d(UnlockedMissionButtonViewBinder.TAG, "moderator indicates no decision required")
            }
            true
        }
        if(UnlockedMissionButtonViewBinder.DLOG) {
            Log.d(UnlockedMissionButtonViewBinder.TAG, "decision pass: $decisionPass")
        }

        // test in order of precedence
        return if(isPrereqBlocked) {
            if(UnlockedMissionButtonViewBinder.DLOG) {
                Log.d(UnlockedMissionButtonViewBinder.TAG, "button mode: blocked by prereq")
            }
            BUTTON_MODE.PREREQUISITE_BLOCK
        } else if(decisionBlocked) {
            if(UnlockedMissionButtonViewBinder.DLOG) {
                Log.d(UnlockedMissionButtonViewBinder.TAG, "button mode: blocked by decision")
            }
            BUTTON_MODE.DECISION_BLOCK
        } else if(isResetting) {
            if(UnlockedMissionButtonViewBinder.DLOG) {
                Log.d(UnlockedMissionButtonViewBinder.TAG, "button mode: confirm restart")
            }
            BUTTON_MODE.CONFIRM_RESTART
        } else if(started) {
            // Example: two scenes played, canResume true and no decision required gives
            // RESUME_RESTART; if canResume is false, the result is RESTART.
            if(canResume && decisionPass) {
                if(UnlockedMissionButtonViewBinder.DLOG) {
                    Log.d(UnlockedMissionButtonViewBinder.TAG, "button mode: resume/restart")
                }
                BUTTON_MODE.RESUME_RESTART
            } else {
                if(UnlockedMissionButtonViewBinder.DLOG) {
                    Log.d(UnlockedMissionButtonViewBinder.TAG, "button mode: restart")
                }
                BUTTON_MODE.RESTART
            }
        } else {
            if(UnlockedMissionButtonViewBinder.DLOG) {
                Log.d(UnlockedMissionButtonViewBinder.TAG, "button mode: start")
            }
            BUTTON_MODE.START
        }
    }

}
