/*
 * Reduces the workout screen's actions into one shared WorkoutState and the effects that load,
 * edit, export and log a finished run. OnAppear resolves a WorkoutClient from a Koin scope and
 * streams the run record with the distance unit, plus training-record updates. Each WorkoutLoaded
 * fills in the stats and map points, then loads the episode and the timeline. EpisodeLoaded then
 * loads the brand, parent name and completion, and the brand in turn starts a membership check.
 * Most load effects carry the "workoutOnAppear" id, which the next OnAppear cancels. workoutClient
 * must be set by OnAppear before any action that uses it is reduced.
 */
package com.dalralix.workout

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.googleMapUI.GoogleMapsHelper
import com.dalralix.googlemap.fullScreen.GoogleMapAction
import com.dalralix.googlemap.fullScreen.GoogleMapState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.RunMarkerType
import com.dalralix.gumyocho.models.playerdata.getRunMarkers
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.cancellable
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.Brand
import com.dalralix.models.ReusableFactory
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import com.dalralix.models.utils.SplitSpeed
import com.dalralix.workout.share.ShareWorkoutAction
import com.dalralix.workout.share.ShareWorkoutState

import kotlin.time.Duration

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.withIndex

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import timber.log.Timber

/**
 * Calling a value of this type returns the current WorkoutState; the mutate helpers replace it
 * with the copy their block returns.
 */
private typealias Mutation = Mutable<WorkoutState>

class WorkoutReducer : BaseReducer<WorkoutState, WorkoutAction>(), AnalyticsContract, KoinComponent {
    override val screenName = "WorkoutView"
    // Set only inside OnAppear's effect, and replaced there with the client for each new record
    // id. Any action that reaches it before that effect has run throws
    // UninitializedPropertyAccessException.
    internal lateinit var workoutClient: WorkoutClient
    // The newest OnAppear's record, set as it is reduced
    private var recordId: String? = null

    // Resolved lazily by Koin on first access, and SaveToHealthConnect's effect is its only use
    // here.
    private val zrxHealthConnectManager: ZrxHealthConnectManager by inject()

    override fun reduceTraced(
        state: Mutation,
        action: WorkoutAction,
    ): Effect<WorkoutAction> {
        // Captured once, before the when, so OnBackClicked and SaveToHealthConnect use the state
        // as it was when the action arrived. SaveToHealthConnect's effect runs later but still
        // writes these captured values.
        val stateSnapshot = state()
        return when (action) {
            is WorkoutAction.OnAppear -> Effect {
                // The screen view is logged on every OnAppear, before the client is resolved.
                logScreenView()
                // The factory comes from the existing Koin scope with the record id as its
                // parameter, and its reference becomes the client every later effect uses.
                // getScope throws if no scope with that id has been created.
                getKoin().getScope("workoutScopeId").get<ReusableFactory<WorkoutClient>> { parametersOf(action.recordId) }.let {
                    workoutClient = it.reference
                }
                // Both streams are collected at once. combine emits a new WorkoutLoaded whenever
                // either the record or the unit changes, but only after each has emitted at least
                // once. Only the first is the just-ended one: later ones (the sync's changes to the
                // record) are not written or logged again. A later workout screen's OnAppear ends
                // this loading and the loads that its records and their episodes began (tagged with
                // its id below), and a record of an earlier screen reduced after it is dropped, so
                // only the newest screen's record feeds the one shared state.
                var workoutJustEnded = action.workoutJustEnded
                // The training-record stream runs beside the record stream, and each of its
                // emissions becomes TrainingRecordLoaded, which then asks for the training plan.
                merge(
                    combine(
                        workoutClient.getRunRecord(),
                        workoutClient.getDistanceUnit(),
                    ) { runRecord, distanceUnit ->
                        WorkoutAction.WorkoutLoaded(
                            gycRunRecord = runRecord,
                            distanceUnit = distanceUnit,
                            workoutJustEnded = workoutJustEnded.also { workoutJustEnded = false },
                        )
                    },
                    workoutClient.getUpdatesFromTrainingRecord().map { WorkoutAction.TrainingRecordLoaded(it) },
                )
            }.cancellable("workoutOnAppear", cancelInFlight = true).also { recordId = action.recordId }
            is WorkoutAction.WorkoutLoaded -> if (action.gycRunRecord != null && action.gycRunRecord.localId != recordId) noEffect() else state.mutateWithEffect(
                {
                    // Only a null record or one whose localId equals recordId gets here; a record
                    // from an earlier screen yields noEffect and leaves state as it is. A null
                    // record returns an unchanged copy, but the effect below still runs with that
                    // null record.
                    val workout = action.gycRunRecord
                        ?: return@mutateWithEffect copy()

                    // The speed samples feed both the colored map points and the splits' speed
                    // series.
                    val splitPoints = workout.speedPoints

                    var distanceUnit = action.distanceUnit

                    // A missing flag counts as not shared, so the leaderboard toggle starts off.
                    val shareUsername = workout.shareUsername ?: false
                    // Map points are built only when the record has at least one location and has
                    // speed points; in every other case the list is empty. Each sample's speed is
                    // scaled against the run's average and standard deviation by
                    // GoogleMapsHelper.normalizedSpeed.
                    val speedPoints = workout.locations?.takeIf { it.isNotEmpty() }?.let {
                        splitPoints?.points?.let { points ->
                            points.map {
                                val latLng = LatLng(it.location.latitude, it.location.longitude)
                                val speed = GoogleMapsHelper.normalizedSpeed(
                                    it.metersPerSecond.toFloat(),
                                    workout.speedPoints!!.averageMetersPerSecond.toFloat(),
                                    workout.speedPoints!!.standardDeviationMetersPerSecond.toFloat(),
                                )
                                SpeedPoint(latLng, speed)
                            }
                        }
                    } ?: emptyList()
                    // Markers are computed for the loaded distance unit, and only
                    // RunMarkerType.Distance entries become map points. A null marker list becomes
                    // an empty one.
                    val markers = workout.getRunMarkers(action.distanceUnit)?.let { runMarkers ->
                        runMarkers.filter {
                            it.type is RunMarkerType.Distance
                        }.map { MarkerPoint(LatLng(it.location.latitude, it.location.longitude)) }
                    } ?: emptyList()

                    // Every stat field is taken from this record, so a later emission of the same
                    // record overwrites all of them.
                    return@mutateWithEffect copy(
                        unit = distanceUnit,
                        speedPoints = speedPoints,
                        splitMarkerPoints = markers,
                        distance = workout.distance,
                        runStarted = workout.runStarted,
                        runEnded = workout.runEnded,
                        duration = workout.unpausedDuration,
                        pace = workout.distance?.takeIf { it.isPositive && workout.unpausedDuration != Duration.ZERO }?.let {
                            // Pace is built only for a positive distance and a non-zero unpaused
                            // duration. For example, 5 km over 25 unpaused minutes gives Pace(25
                            // min, 5 km), while 0 km or zero time leaves pace null.
                            Pace(workout.unpausedDuration, it)
                        },
                        activeEnergyKj = workout.activeEnergy,
                        steps = workout.steps,
                        supplies = workout.supplies,
                        chases = workout.successfulChases,
                        splitsPace = workoutClient.getSplitsPace(
                            locations = workout.locations,
                            events = workout.events,
                            distanceUnit = action.distanceUnit,
                        ),
                        splitsLocation = workout.locations,
                        splitsSpeed = splitPoints?.points?.map {
                            // Each split speed keeps the sample's own timestamp and raw
                            // metersPerSecond, not the normalized value used on the map.
                            SplitSpeed(time = it.location.timestamp, speed = it.metersPerSecond)
                        },
                        leaderboardEnabled = shareUsername,
                    )
                },
                Effect {
                    // Only a workout that has just ended is written to Health Connect and logged.
                    // Reopening an old record does neither. Both follow the episode's first
                    // EpisodeLoaded, so SaveToHealthConnect is reduced with its title set. A missing
                    // record gets both at once (its episode flow ends empty); one whose mission
                    // is not a stored episode gets neither (that live query waits on without emitting).
                    val justEnded = if (action.workoutJustEnded) {
                        // SaveToHealthConnect is emitted before LogWorkout. The mission name
                        // passed on is null when the record or its first mission is missing, and
                        // LogWorkout then does nothing.
                        flowOf(
                            WorkoutAction.SaveToHealthConnect,
                            WorkoutAction.LogWorkout(
                                action.gycRunRecord?.firstMissionIdentifier?.zpName,
                            ),
                        )
                    } else {
                        emptyFlow()
                    }
                    // The episode and timeline loads run at the same time. The timeline gets only
                    // the record's events, which are null for a null record.
                    merge(
                        workoutClient.getEpisode(action.gycRunRecord).withIndex().transform { (index, episode) ->
                            emit(WorkoutAction.EpisodeLoaded(episode))
                            // Only index 0 releases the write and log. A live episode query that
                            // emits again at index 1, 2, and so on yields only another
                            // EpisodeLoaded, so neither is repeated.
                            if (index == 0) emitAll(justEnded)
                        }.onEmpty { emitAll(justEnded) },
                        workoutClient.getTimeline(action.gycRunRecord?.events).map { WorkoutAction.TimeLineLoaded(it) },
                    )
                }.cancellable("workoutOnAppear"),
            )
            is WorkoutAction.TrainingRecordLoaded -> Effect {
                val mutation = state()
                // workoutIdToBeAttachedTo is read from the state when this effect runs. A null
                // plan result maps to a TrainingPlanLoaded with no plan, no next workout and
                // includedInTrainingPlan false. Unlike the episode loads, this effect carries no
                // cancellation id.
                workoutClient.getTrainingPlan(action.trainingRecord, mutation.workoutIdToBeAttachedTo).map { trainingWorkout ->
                    WorkoutAction.TrainingPlanLoaded(
                        enrolledTrainingPlan = trainingWorkout?.enrolledTrainingPlan,
                        nextTrainingWorkout = trainingWorkout?.workout,
                        includedInTrainingPlan = trainingWorkout?.isWorkoutAttached == true,
                    )
                }
            }
            is WorkoutAction.TrainingPlanLoaded -> state.mutateWithoutEffects {
                copy(
                    enrolledTrainingPlan = action.enrolledTrainingPlan,
                    nextTrainingWorkout = action.nextTrainingWorkout,
                    includedInTrainingPlan = action.includedInTrainingPlan,
                )
            }
            is WorkoutAction.TimeLineLoaded -> state.mutateWithoutEffects {
                copy(timelineEvents = action.timeline)
            }
            is WorkoutAction.EpisodeLoaded -> state.mutateWithEffect(
                {
                    // episodeIsRun is the inverse of isHomeWorkout, so every episode that is not a
                    // home workout counts as a run.
                    copy(
                        title = action.ncsEpisode.title,
                        episodeBanner = action.ncsEpisode.banner,
                        episodeIsRun = !action.ncsEpisode.isHomeWorkout,
                        shareText = action.ncsEpisode.shareText,
                        episodeIcons = action.ncsEpisode.icons,
                    )
                },
                Effect {
                    // The brand, parent name and completion load at the same time, each into its
                    // own action. They share the OnAppear id, so the next OnAppear cancels them as
                    // well.
                    merge(
                        workoutClient.getNcsBrand(action.ncsEpisode.brand).map { WorkoutAction.EpisodeBrandLoaded(it) },
                        workoutClient.getParentNodeName(action.ncsEpisode).map { WorkoutAction.EpisodeParentNameLoaded(it) },
                        workoutClient.getEpisodeCompleted(action.ncsEpisode).map { WorkoutAction.EpisodeCompletedLoaded(it) },
                    )
                }.cancellable("workoutOnAppear"),
            )
            is WorkoutAction.EpisodeBrandLoaded -> state.mutateWithEffect(
                {
                    copy(
                        // Unknown brand URIs fall back to the default brand
                        episodeBrand = Brand.values().find {
                            it.uri == action.brand.identifier.uri
                        } ?: Brand.ABELTOWN,
                        episodeBrandBanner = action.brand.icon,
                    )
                },
                Effect {
                    // Membership changes keep producing SubscriptionLoaded. cancelInFlight on its
                    // own id means a newer brand load replaces this collection instead of adding a
                    // second one. state() is read at each emission, after this mutation has set
                    // episodeBrand.
                    getKoin().get<MembershipInteractor>().membershipsFlow.map { memberships ->
                        WorkoutAction.SubscriptionLoaded(
                            needsUpgrade = when (state().episodeBrand) {
                                // For Brand.MARVEL the marvel membership decides; every other
                                // brand, including the ABELTOWN fallback, is checked against zr.
                                Brand.MARVEL -> !memberships.marvel.hasPurchased
                                else -> !memberships.zr.hasPurchased
                            },
                        )
                    }
                }.cancellable("workoutMembership", cancelInFlight = true),
            )
            is WorkoutAction.SubscriptionLoaded -> state.mutateWithoutEffects {
                copy(showUpgradeSection = action.needsUpgrade)
            }
            // Only the destination is set here. The map state itself is built when the map child
            // reports OnAppear.
            WorkoutAction.GoogleMapClickedToMaximize -> state.mutateWithoutEffects {
                copy(destinationToNavigateTo = ZrxMainDestination.GoogleMapScreen)
            }
            is WorkoutAction.NavigateToDestination -> state.mutateWithEffect(
                {
                    // Both routes stay set until Navigated clears them together.
                    copy(
                        destinationToNavigateTo = action.destinationRoute,
                        destinationRouteToPopUpTo = action.destinationRouteToPopUpTo,
                    )
                },
                {
                    // Besides storing NavigateBack as the destination, NavigateBack is also
                    // dispatched as an action. This reducer has no branch for it, so it ends in
                    // the final else with no effect.
                    if (action.destinationRoute == ZrxMainDestination.NavigateBack)
                        WorkoutAction.NavigateBack.asEffect()
                    else noEffect()
                },
            )
            WorkoutAction.Navigated -> state.mutateWithoutEffects {
                copy(
                    destinationToNavigateTo = null,
                    destinationRouteToPopUpTo = null,
                )
            }
            is WorkoutAction.GoogleMapChildAction -> when (action.googleMapAction) {
                GoogleMapAction.OnAppear -> state.mutateWithoutEffects {
                    // The map receives a copy of the current speed points, markers and metric
                    // flag. A later WorkoutLoaded does not touch googleMapState, so the map only
                    // picks up new data when it appears again.
                    copy(googleMapState = GoogleMapState(speedPoints, splitMarkerPoints, unit.isMetric()))
                }
                GoogleMapAction.OnViewGone -> state.mutateWithoutEffects {
                    copy(googleMapState = null)
                }
            }
            WorkoutAction.EditTapped -> state.mutateWithoutEffects { copy(editModeEnabled = true) }
            WorkoutAction.EditModeStopped -> state.mutateWithoutEffects { copy(editModeEnabled = false) }
            WorkoutAction.DeleteConfirmed -> state.mutateWithEffect(
                { copy(showDeleteDialog = false) },
                {
                    asEffect {
                        // The deletion is invoked first, and the back navigation is what the block
                        // returns after it.
                        DeleteRunRecordEffect(this@WorkoutReducer)()
                        WorkoutAction.NavigateToDestination(ZrxMainDestination.NavigateBack)
                    }
                },
            )
            WorkoutAction.DeleteCancelled -> state.mutateWithoutEffects { copy(showDeleteDialog = false) }
            WorkoutAction.DeleteTapped -> state.mutateWithoutEffects { copy(showDeleteDialog = true) }
            is WorkoutAction.CollectibleSelected -> state.mutateWithoutEffects {
                // The raw id from the action is wrapped as an achievement document identifier for
                // the detail screen.
                val id = Identifier.NcsDocument.fromZP(NcsSchema.Achievement, action.id)
                copy(destinationToNavigateTo = ZrxMainDestination.CollectibleDetailsScreen(id))
            }
            // Both back actions take one path. In edit mode they only leave edit mode; otherwise
            // they go through NavigateToDestination, which stores the route and also dispatches
            // NavigateBack. The check reads stateSnapshot.
            WorkoutAction.OnBackClicked, WorkoutAction.OnBackArrowClicked -> (
                if (stateSnapshot.editModeEnabled) {
                    WorkoutAction.EditModeStopped
                } else {
                    WorkoutAction.NavigateToDestination(ZrxMainDestination.NavigateBack)
                }
            ).asEffect()
            WorkoutAction.UpgradeTapped -> state.mutateWithoutEffects {
                // With no brand loaded yet the destination becomes null, which also clears any
                // pending one.
                copy(
                    destinationToNavigateTo = state().episodeBrand?.name?.let { ZrxMainDestination.MembershipScreen(it) },
                )
            }
            // These flags only open the dialogs. Each dialog is closed by its Dismissed action,
            // whose fire-and-forget effect applies the edit while the flag is already cleared.
            WorkoutAction.EditDistanceTapped -> state.mutateWithoutEffects { copy(showEditDistanceDialog = true) }
            WorkoutAction.EditDurationTapped -> state.mutateWithoutEffects { copy(showEditDurationDialog = true) }
            WorkoutAction.EditStepsTapped -> state.mutateWithoutEffects { copy(showEditStepsDialog = true) }
            WorkoutAction.ShareWorkoutTapped -> state.mutateWithoutEffects { copy(destinationToNavigateTo = ZrxMainDestination.ShareWorkoutScreen) }
            is WorkoutAction.EditDistanceDismissed -> state.mutateWithEffect(
                { copy(showEditDistanceDialog = false) },
                { fireAndForget { EditDistanceEffect(this@WorkoutReducer, action, this)() } },
            )
            is WorkoutAction.EditDurationDismissed -> state.mutateWithEffect(
                { copy(showEditDurationDialog = false) },
                { fireAndForget { EditDurationEffect(this@WorkoutReducer, action)() } },
            )
            is WorkoutAction.EditStepsDismissed -> state.mutateWithEffect(
                { copy(showEditStepsDialog = false) },
                { fireAndForget { EditStepsEffect(this@WorkoutReducer, action)() } },
            )
            is WorkoutAction.LeaderboardSelectionChanged -> fireAndForget { workoutClient.shareUsernameInLeaderboard(action.enabled) }
            is WorkoutAction.TrainingSelectionChanged -> state.mutateWithEffect(
                {
                    // The toggle changes in state before TrainingPlanEffect runs, and that effect
                    // also receives the mutable state handle.
                    copy(includedInTrainingPlan = action.enabled)
                },
                {
                    fireAndForget { TrainingPlanEffect(this@WorkoutReducer, action, state)() }
                },
            )
            is WorkoutAction.ShareWorkoutChildAction -> {
                when (action.shareWorkoutAction) {
                    is ShareWorkoutAction.OnAppear -> {
                        // The share screen gets a copy of these fields taken when it appears.
                        // Later loads, such as parentName or episodeCompleted, do not reach it
                        // until it appears again.
                        state.mutateWithoutEffects {
                            copy(
                                shareWorkoutState = ShareWorkoutState(
                                    distance = distance,
                                    duration = duration,
                                    pace = pace,
                                    episodeBanner = episodeBanner,
                                    episodeBrandBanner = episodeBrandBanner,
                                    title = title,
                                    shareText = shareText,
                                    episodeIcons = episodeIcons,
                                    unit = unit,
                                    speedPoints = speedPoints,
                                    splitMarkerPoints = splitMarkerPoints,
                                    parentName = parentName,
                                    episodeCompleted = episodeCompleted,
                                ),
                            )
                        }
                    }
                    // The share state is kept as it is when the view goes away.
                    ShareWorkoutAction.OnViewGone -> noEffect()
                }
            }
            is WorkoutAction.EpisodeParentNameLoaded -> state.mutateWithoutEffects {
                copy(
                    parentName = action.parentName,
                )
            }
            is WorkoutAction.EpisodeCompletedLoaded -> state.mutateWithoutEffects {
                copy(
                    episodeCompleted = action.completed,
                )
            }
            is WorkoutAction.SaveToHealthConnect -> fireAndForget {
                // Every field comes from stateSnapshot, the state as this action was reduced, not
                // as it is when the write runs.
                zrxHealthConnectManager.writeExerciseSession(
                    title = stateSnapshot.title,
                    runStarted = stateSnapshot.runStarted,
                    runEnded = stateSnapshot.runEnded,
                    distance = stateSnapshot.distance,
                    duration = stateSnapshot.duration,
                    activeEnergyKj = stateSnapshot.activeEnergyKj,
                    steps = stateSnapshot.steps,
                    splitsLocation = stateSnapshot.splitsLocation,
                    splitSpeeds = stateSnapshot.splitsSpeed,
                )
            }
            is WorkoutAction.LogWorkout -> {
                if (action.zpName != null) {
                    // With limit = 2 the name is split only at the first hyphen, so "abc-def-ghi"
                    // gives "abc" and "def-ghi". A name without a hyphen gives one part, and
                    // split[1] then throws inside the try below.
                    val split = action.zpName.split("-", limit = 2)
                    fireAndForget {
                        try {
                            logAnalyticsEvent(
                                AnalyticsEvents.Episode.EpisodeEnded.MISSION_COMPLETED,
                                params = listOf(split[0], split[1]),
                            )
                        } catch (e: Exception) {
                            // Any exception thrown while building or logging the event goes to
                            // Crashlytics and the debug log, and the reducer's result is
                            // unchanged.
                            Firebase.crashlytics.recordException(e)
                            Timber.d(e)
                        }
                    }
                } else {
                    noEffect()
                }
            }
            else -> noEffect()
        }
    }
}
