/*
 * Defines every event the workout screen can handle as a subclass of one sealed class, so a `when`
 * over WorkoutAction can cover all cases without an else branch. User taps, dialog results, data
 * that has finished loading and navigation requests each get their own case and carry their
 * payload as read-only fields. Actions from the share and map features are wrapped in two child
 * cases instead of being mixed in. Only OnAppear implements ScopedAction and carries a
 * CoroutineScope.
 */
package com.dalralix.workout

import com.dalralix.googlemap.fullScreen.GoogleMapAction
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import com.dalralix.workout.share.ShareWorkoutAction
import kotlinx.coroutines.CoroutineScope

sealed class WorkoutAction {
    object OnBackArrowClicked : WorkoutAction()
    class CollectibleSelected(val id: String) : WorkoutAction()
    /**
     * Wraps an action from the share feature so it can travel as a WorkoutAction.
     */
    class ShareWorkoutChildAction(val shareWorkoutAction: ShareWorkoutAction) : WorkoutAction()
    class GoogleMapChildAction(val googleMapAction: GoogleMapAction) : WorkoutAction()

    /**
     * Carries the id of the record to show and, through ScopedAction, the coroutine scope that
     * goes with this appearance.
     */
    class OnAppear(
        val recordId: String,
        val workoutJustEnded: Boolean,
        override val scope: CoroutineScope,
    ) : WorkoutAction(), ScopedAction

    /**
     * Declared as a data object, so its toString gives the bare name, unlike the plain objects
     * here.
     */
    data object ShareWorkoutTapped : WorkoutAction()
    class LogWorkout(val zpName: String?) : WorkoutAction()
    class EpisodeLoaded(val ncsEpisode: NcsEpisode) : WorkoutAction()
    class EpisodeParentNameLoaded(val parentName: String?) : WorkoutAction()
    class EpisodeBrandLoaded(val brand: NcsBrand) : WorkoutAction()
    class EpisodeCompletedLoaded(val completed: Boolean) : WorkoutAction()
    /**
     * Both plan fields may be null, and includedInTrainingPlan is a separate flag that is not
     * derived from them here.
     */
    class TrainingPlanLoaded(
        val enrolledTrainingPlan: NcsTrainingPlan?,
        val nextTrainingWorkout: NcsTrainingPlan.Workout?,
        val includedInTrainingPlan: Boolean
    ) : WorkoutAction()
    class TimeLineLoaded(val timeline: List<GroupedTimelineEvents>) : WorkoutAction()
    class TrainingRecordLoaded(val trainingRecord: GycTrainingRecord?) : WorkoutAction()
    /**
     * workoutJustEnded defaults to false, so a caller that leaves it out reports a workout that
     * did not just end.
     */
    class WorkoutLoaded(
        val gycRunRecord: GycRunRecord?,
        val distanceUnit: DistanceUnit,
        val workoutJustEnded: Boolean = false
    ) : WorkoutAction()

    object NavigateBack : WorkoutAction()
    object Navigated : WorkoutAction()
    data object SaveToHealthConnect : WorkoutAction()
    class SubscriptionLoaded(val needsUpgrade: Boolean) : WorkoutAction()
    object UpgradeTapped : WorkoutAction()
    object DeleteTapped : WorkoutAction()
    object OnBackClicked : WorkoutAction()
    /**
     * destinationRouteToPopUpTo defaults to null when no route to pop back to is given.
     */
    class NavigateToDestination(val destinationRoute: ZrxMainDestination, val destinationRouteToPopUpTo: String? = null) : WorkoutAction()
    object OnViewGone : WorkoutAction()
    object EditTapped : WorkoutAction()
    /**
     * values has no length or range enforced here, while EditStepsDismissed carries a single value
     * that may be null.
     */
    class EditDurationDismissed(val values: List<Int>) : WorkoutAction()
    object EditDurationTapped : WorkoutAction()
    class EditDistanceDismissed(val values: List<Int>) : WorkoutAction()
    object EditDistanceTapped : WorkoutAction()
    class EditStepsDismissed(val value: Int?) : WorkoutAction()
    object EditStepsTapped : WorkoutAction()
    object EditModeStopped : WorkoutAction()
    object RunDeleted : WorkoutAction()
    class TrainingSelectionChanged(val enabled: Boolean) : WorkoutAction()
    class LeaderboardSelectionChanged(val enabled: Boolean) : WorkoutAction()
    object DeleteCancelled : WorkoutAction()
    object DeleteConfirmed : WorkoutAction()
    object GoogleMapClickedToMaximize : WorkoutAction()
}
