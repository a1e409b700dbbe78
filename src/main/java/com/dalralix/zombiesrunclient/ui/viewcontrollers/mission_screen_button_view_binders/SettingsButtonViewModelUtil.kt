/*
 * Builds the reactive models behind the mission screen's duration, journey-type, music and
 * tracking buttons. Each public factory turns player-setting streams into an icon stream, a
 * description-text stream and an enabled stream. It pairs them with a click listener that opens
 * the matching settings fragment, a tooltip type and a tooltip string resource. Click listeners
 * and several mapping lambdas reach the environment, context or mission specifier through weak
 * references, so once one is collected a click does nothing and a description falls back to empty
 * or default text. Only the duration button goes through getDurationString, which recomputes an
 * estimate whenever clip spacing, distance unit, mission or the distance preference changes.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.View

import com.dalralix.coreutils.Box
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.mission_types.FixedLengthMission
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.fragments.controllers.AirdropSettingsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionDurationSettingsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MusicSettingsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TrackingSettingsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import com.dalralix.zombiesrunclient.utils.text.MissionDurationFormatter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4

import java.lang.ref.WeakReference

/**
 * Holds no state; every factory sits in the companion object and is called without an instance.
 */
class SettingsButtonViewModelUtil {
    companion object {
        /**
         * Emits the estimate text when it can be built, otherwise the latest value of duration.
         * Since every stage uses combineLatest, nothing is emitted until duration and each
         * settings stream have emitted at least once.
         */
        private fun getDurationString(context: Context, missionModerator: Flowable<MissionModerator<*>>, duration: Flowable<String>, playerManager: PlayerManager): Flowable<String> {
            // If the context is collected, the Box below holds null and the caller's duration
            // string is shown instead.
            val weakContext = WeakReference(context)

            val gameSettingsController = playerManager.gameSettingsController
            val distanceUnitFlowable = playerManager.runSettingsController.distanceUnit.toRxNullFiltered()


            // re-emit whenever the clip spacing relevant to the mission (endless or not) changes
            val clipSpacingUpdates = missionModerator.map { it.mission.isEndless }
                    .flatMap {
                        // The mission's endless flag picks which pair of clip spacing settings
                        // acts as the trigger; endless missions use their own minutes and meters
                        // values.
                        if (it) {
                            // The combined Boolean is always true and is never read; it only marks
                            // that one of the two values changed. The first trigger waits until
                            // both minutes and meters have emitted.
                            Observable.combineLatest(gameSettingsController.clipSpacingEndlessMinutes, gameSettingsController.clipSpacingEndlessMeters, BiFunction<Double, Double, Boolean> { _, _ -> true })
                                    .toFlowable(BackpressureStrategy.LATEST)
                        } else {
                            Observable.combineLatest(gameSettingsController.clipSpacingMinutes, gameSettingsController.clipSpacingMeters, BiFunction<Double, Double, Boolean> { _, _ -> true })
                                    .toFlowable(BackpressureStrategy.LATEST)
                        }
                    }

            // The clip spacing values themselves are not taken from the trigger. They are read
            // from gameSettingsController.snapshot each time any of the four inputs emits.
            val newEstimateToString =
                    Flowable.combineLatest(
                            clipSpacingUpdates, distanceUnitFlowable,
                            missionModerator, gameSettingsController.prefersDistanceBasedRunsRx.toFlowable(BackpressureStrategy.LATEST),
                            Function4{ _: Boolean, distanceUnit: RunSettings.UNIT_STANDARD, missionModerator: MissionModerator<*>, prefersDistanceBasedRuns: Boolean ->
                                Box<String>(weakContext.get()?.let { context ->
                                    val clipSpacingEstimate = gameSettingsController.snapshot
                                    // Chooses between km and mi for the estimate and tells
                                    // NumberFormatter which major unit to convert metres into.
                                    val isMetric = distanceUnit == RunSettings.UNIT_STANDARD.METRIC

                                    // The same snapshot is passed in both the first and the last
                                    // argument position; the player's progress and prerequisites
                                    // are the other inputs.
                                    val estimator = missionModerator.getEstimator(
                                            clipSpacingEstimate,
                                            playerManager.playerProgressController,
                                            playerManager.prerequisitesEvaluator,
                                            clipSpacingEstimate
                                            )
                                    // With no estimator, the text shows the configured clip
                                    // spacing for this mission kind, endless or not, instead of an
                                    // estimate.
                                    if (estimator == null) {

                                        if (prefersDistanceBasedRuns) {
                                            // The clip spacing in metres is formatted in the
                                            // user's chosen unit by MissionDurationFormatter.
                                            MissionDurationFormatter.getDistanceString(context, clipSpacingEstimate.getClipSpacingMetres(missionModerator.mission.isEndless), distanceUnit)
                                        } else {
                                            MissionDurationFormatter.getDurationString(context,
                                                    clipSpacingEstimate.getClipSpacingMinutes(missionModerator.mission.isEndless))
                                        }
                                    } else {
                                        if (prefersDistanceBasedRuns) {
                                            // The distance estimate is read in metres, then
                                            // converted to an approximate km or mile figure. The
                                            // unit suffix is appended afterwards as a fixed,
                                            // untranslated string.
                                            val distance = estimator.estimateDistance().getValue(Length.metre)
                                            var distanceString = NumberFormatter.metersAsApproximateMajorUnit(distance, isMetric)
                                            if (isMetric) {
                                                distanceString += " km"
                                            } else {
                                                distanceString += " mi"
                                            }
                                            distanceString
                                        } else {
                                            // The duration estimate is read in seconds and turned
                                            // into display minutes.
                                            NumberFormatter.secondsToDisplayMinutes(estimator.estimateDuration().getValue(Time.second))
                                        }
                                    }
                                })
                            }
                    )
            // A Box whose value is null, which happens when the context was collected, yields the
            // plain duration string.
            return Flowable.combineLatest(
                    newEstimateToString,
                    duration,
                    BiFunction { newEstimateString: Box<String>, durationString: String -> newEstimateString.value ?: durationString }
            )
        }

        /**
         * Builds the duration button. Its icon follows the distance preference, and its
         * description shows an estimate or the caller's duration text. It is enabled only for
         * missions that are not fixed-length.
         */
        fun durationSettingsButtonModel(
            environment: Environment,
            context: Context,
            missionSpecifier: Flowable<MissionSpecifier>,
            duration: Flowable<String>?,
            missionContentAvailable: Flowable<Boolean>,
            missionUnlocked: Flowable<Boolean>
        ): MissionScreenButtonModel {
            // Weak references let the listener outlive the environment and specifier without
            // keeping them alive; if either is gone, a click does nothing.
            val weakEnvironment = WeakReference(environment)
            val weakMissionSpecifier = WeakReference(missionSpecifier)
            // The distance preference picks the distance icon and the time preference picks the
            // time icon. Only the latest value is kept under backpressure.
            val iconRxObservable = environment.playerManager.gameSettingsController.prefersDistanceBasedRunsRx.toFlowable(BackpressureStrategy.LATEST).map<Int> { useDistance ->
                if (useDistance) {
                    R.drawable.mission_distance_duration
                } else {
                    R.drawable.mission_time_duration
                }
            }

            val onClickListener = View.OnClickListener { view ->
                val environment = weakEnvironment.get()
                val spec = weakMissionSpecifier.get()
                if (view != null && environment != null && spec != null) {
                    // The fragment heading is resolved from the clicked view's context, not from
                    // the context passed to this factory.
                    val fragment = MissionDurationSettingsFragmentController(view.context.getString(R.string.setting_heading_progress_preference), environment, spec)
                    environment.goToFragment(fragment, false)
                }
            }

            val description: Flowable<String>
            // Passing no duration gives a constant empty description and skips all estimate work.
            if (duration != null) {
                // Each specifier emission creates a fresh moderator from its mission, and that
                // moderator feeds the estimate.
                val moderatorRxObservable =
                        missionSpecifier.map<MissionModerator<*>> { it.mission.createModerator() }

                description = getDurationString(context, moderatorRxObservable, duration, environment.playerManager)
            } else {
                description = Flowable.just("")
            }

            // For example, a FixedLengthMission gives false even when content is available and
            // unlocked; otherwise both of those flags must be true.
            val isEnabledRxObservable =
                    Flowable.combineLatest(missionSpecifier.map { it.mission is FixedLengthMission }, missionContentAvailable, missionUnlocked,
                            Function3 { isFixedLength: Boolean, isContentAvailable: Boolean, isUnlocked: Boolean -> !isFixedLength && isContentAvailable && isUnlocked })

            return MissionScreenButtonModel(
                    iconRxObservable,
                    R.string.setting_screen_title_duration,
                    description,
                    isEnabledRxObservable,
                    onClickListener,
                    PlayerManager.ToolTipType.DURATION,
                    R.string.setting_duration_tooltip_html
            )
        }

        /**
         * Builds the journey-type button. Both its icon and its text follow the round-trip
         * setting, and a click opens the airdrop settings.
         */
        fun journeyTypeButtonModel(environment: Environment, context: Context, missionContentAvailable: Flowable<Boolean>, missionUnlocked: Flowable<Boolean>): MissionScreenButtonModel {
            val weakEnvironment = WeakReference(environment)
            val onClickListener = View.OnClickListener { view ->
                val environment = weakEnvironment.get()
                if (environment != null && view != null) {
                    val fragment = AirdropSettingsFragmentController(environment, view.context)
                    environment.goToFragment(fragment, false)
                }
            }
            // One round-trip stream drives both the icon mapping and the description mapping
            // below.
            val journeyTypeRxObservable =
                    environment.playerManager.airdropSettingsController.isRoundTrip()
                            .toRxNullFiltered()

            val iconRxObservable = journeyTypeRxObservable.map<Int> { isRoundTrip ->
                if (isRoundTrip) {
                    R.drawable.mission_round_trip
                } else {
                    R.drawable.mission_one_way
                }
            }
            val weakContext = WeakReference(context)
            val resStringRxObservable =
                    journeyTypeRxObservable.map<Int> {
                        if (it) {
                            R.string.mission_screen_return
                        } else {
                            R.string.mission_screen_one_way
                        }
                    }
            // The resource id is resolved lazily through the weak context; if the context is gone,
            // the description is empty.
            val description = resStringRxObservable.map<String> { weakContext.get()?.getString(it) ?: "" }

            // Unlike the duration button, the mission type plays no part here; only content
            // availability and unlock state count.
            val isEnabledRxObservable =
                    Flowable.combineLatest(missionContentAvailable, missionUnlocked,
                            BiFunction { isContentAvailable: Boolean, isUnlocked: Boolean -> isContentAvailable && isUnlocked })

            return MissionScreenButtonModel(
                    iconRxObservable,
                    R.string.airdrop_journey_title,
                    description,
                    isEnabledRxObservable,
                    onClickListener,
                    PlayerManager.ToolTipType.JOURNEY,
                    R.string.setting_journey_tooltip_html
            )
        }

        /**
         * Builds the music button. Its description names the selected internal playlist, external
         * music or no music, and a click opens music settings for the current mission specifier.
         */
        fun musicSettingsButtonModel(
            environment: Environment,
            context: Context,
            missionSpecifier: Flowable<MissionSpecifier>,
            missionContentAvailable: Flowable<Boolean>,
            missionUnlocked: Flowable<Boolean>
        ): MissionScreenButtonModel {
            val weakEnvironment = WeakReference(environment)
            val weakMissionSpecifier = WeakReference(missionSpecifier)
            val settingsController = environment.playerManager.runSettingsController
            // This is an Observable, so both it and the derived icon and description are converted
            // to Flowable before being handed to the model.
            val musicEnabledRxObservable = settingsController.musicEnabledRx
            val iconRxObservable = musicEnabledRxObservable.map<Int> { enabled ->
                if (enabled) {
                    R.drawable.mission_music_on
                } else {
                    R.drawable.mission_music_off
                }
            }

            val onClickListener = View.OnClickListener { view ->
                val environment = weakEnvironment.get()
                val missionSpecifier = weakMissionSpecifier.get()
                if (view != null && environment != null && missionSpecifier != null) {
                    val fragment = MusicSettingsFragmentController(environment, view.context, missionSpecifier)
                    environment.goToFragment(fragment, false)
                }
            }

            val isEnabledRxObservable =
                    Flowable.combineLatest(missionContentAvailable, missionUnlocked,
                            BiFunction { t1: Boolean, t2: Boolean -> t1 && t2 })

            val playlistManager = environment.playlistManager
            // refresh the playlists so the selected playlist's name can be shown
            playlistManager.refreshPlaylistIfNeeded()
            val musicSource = settingsController.musicSource
            val musicPlaylist = settingsController.musicPlaylist

            // These strings are resolved now with the strong context, so the description lambda
            // never needs the context later.
            val noMusicString = context.getString(R.string.mission_screen_no_music)
            val externalMusicString = context.getString(R.string.mission_screen_external_music)
            val noPlaylistString =  context.getString(R.string.mission_screen_no_playlist)
            val cannotFindPlaylistMusicString = context.getString(R.string.mission_screen_playlist_not_found)

            // switchMap drops the source and playlist subscription while music is off and emits
            // only the no-music text. Turning music back on subscribes again.
            val description = musicEnabledRxObservable.switchMap {
                if (!it) {
                    Observable.just(noMusicString)
                } else {
                    Observable.combineLatest(musicSource, musicPlaylist, BiFunction { musicSource: RunSettings.MUSIC_SOURCE?, musicPlaylistIdx: Box<Int> ->
                        when(musicSource!!) {
                            RunSettings.MUSIC_SOURCE.INTERNAL -> {
                                // assign a friendly-name to the selected playlist
                                val playlistID = musicPlaylistIdx.value
                                // A Box with no value means no playlist is selected, which is
                                // different from a selected id that cannot be found.
                                if (playlistID == null) {
                                    noPlaylistString
                                } else {
                                    // If the manager has no playlist for this id, for example
                                    // before its refresh has finished, the not-found text is
                                    // shown.
                                    val playlist = playlistManager.getPlaylist(playlistID)

                                    playlist?.name ?: cannotFindPlaylistMusicString
                                }
                            }
                            RunSettings.MUSIC_SOURCE.EXTERNAL -> {
                                externalMusicString
                            }
                        }
                    })
                }
            }.toFlowable(BackpressureStrategy.LATEST)

            // The icon keeps only the latest value under backpressure, matching the description
            // stream.
            val iconRxFlowable = iconRxObservable.toFlowable(BackpressureStrategy.LATEST)

            return MissionScreenButtonModel(iconRxFlowable, R.string.setting_screen_title_music, description, isEnabledRxObservable, onClickListener,
                    PlayerManager.ToolTipType.MUSIC,
                    R.string.setting_music_tooltip_html)
        }

        /**
         * Builds the tracking button. Its icon follows the tracking switch, and its text names the
         * tracking mode; a click opens tracking settings.
         */
        fun trackingSettingsButtonModel(
            environment: Environment,
            context: Context,
            missionContentAvailable: Flowable<Boolean>,
            missionUnlocked: Flowable<Boolean>
        ): MissionScreenButtonModel {
            val performanceController = environment.getPlayerManager().runSettingsController
            // This stream is shared by the icon and the description combine.
            val trackingEnabledRxObservable =    performanceController.trackingEnabledRx
                    .toFlowable(BackpressureStrategy.LATEST)

            val iconRxObservable = trackingEnabledRxObservable.map<Int> { enabled ->
                if (enabled) R.drawable.mission_tracking_on else R.drawable.mission_tracking_off
            }

            val weakEnvironment = WeakReference(environment)
            val onClickListener = View.OnClickListener { view ->
                val environment = weakEnvironment.get()
                if (view != null && environment != null) {
                    val fragment = TrackingSettingsFragmentController(environment, view.context)
                    // Unlike the other buttons, this one goes through fragmentSetter directly with
                    // the controller's fragment. A null fragmentSetter makes the click do nothing.
                    environment.fragmentSetter?.setCurrentFragment(fragment.getFragment(), false)
                }
            }
            val trackingModeRxObservable = performanceController.trackingMode.toRxNullFiltered()

            val weakContext = WeakReference(context)
            // With tracking disabled, the text is no-tracking whatever the mode. With tracking
            // enabled and the mode set to NONE, it is the same text.
            val descriptionResObservable = Flowable.combineLatest(trackingEnabledRxObservable, trackingModeRxObservable, BiFunction { enabled: Boolean, trackingMode: RunSettings.TRACKING_MODE ->
                val stringId = if (!enabled) {
                    R.string.mission_screen_no_tracking
                } else when (trackingMode) {
                    RunSettings.TRACKING_MODE.CONSTANT -> R.string.mission_screen_constant_tracking
                    RunSettings.TRACKING_MODE.ACCEL -> R.string.mission_screen_step_tracking
                    RunSettings.TRACKING_MODE.GPS -> R.string.mission_screen_gps_tracking
                    RunSettings.TRACKING_MODE.DEBUG -> R.string.mission_screen_debug_tracking
                    RunSettings.TRACKING_MODE.NONE -> R.string.mission_screen_no_tracking
                }
                stringId
            })

            // If the context has been collected, the description is an empty string.
            val description = descriptionResObservable.map<String> { weakContext.get()?.getString(it) ?: "" }

            // Enabled only when mission content is available and the mission is unlocked.
            val isEnabledRxObservable =
                    Flowable.combineLatest(missionContentAvailable, missionUnlocked,
                            BiFunction { t1: Boolean, t2: Boolean -> t1 && t2 })


            return MissionScreenButtonModel(
                    iconRxObservable,
                    R.string.setting_screen_title_tracking,
                    description,
                    isEnabledRxObservable,
                    onClickListener,
                    PlayerManager.ToolTipType.TRACKING,
                    R.string.setting_tracking_tooltip_html
            )
        }
    }
}
