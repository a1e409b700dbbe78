/*
 * Builds the mission screen's duration button and the bottom sheet it opens.
 * durationSettingsButtonModel combines game-setting and mission streams into a
 * MissionScreenButtonModel: an icon that follows the distance-or-time preference, a readout text,
 * an enabled flag and a click listener. On click, the listener inflates a bottom sheet whose
 * recycler view shows rows from the helpers below: a distance/time radio pair, a clip-spacing
 * slider and, for story missions, audio switches. Each slider keeps its live value in a
 * BehaviorSubject that drives its readout, and writes that value back to the game settings only
 * when a drag ends. The converters at the end map between slider positions and metres or minutes.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.gameengine.datasource.ProgressProvider
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.transport.ClipSpacingSettings
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.DividerItemDecoration
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterSectionDividerRow
import com.dalralix.listview.RecyclerAdapterSectioned
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.FixedLengthMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.settings.GameSettingsController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingBooleanRowViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingRadioRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingSliderRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingSliderRowViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingSwitchRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import com.dalralix.zombiesrunclient.utils.text.MissionDurationFormatter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.lang.ref.WeakReference

/**
 * This util contains all the view logic to build up a [MissionScreenButtonModel] for the duration
 * setting.
 */
object DurationSettingButtonViewModelUtil {
    /**
     * Creates the [MissionScreenButtonModel] for the duration setting button.
     */
    @Suppress("LongParameterList")
    fun durationSettingsButtonModel(
        environment: Environment,
        context: Context,
        inflater: LayoutInflater,
        missionSpecifier: Flowable<MissionSpecifier>,
        duration: Flowable<String>?,
        missionContentAvailable: Flowable<Boolean>,
        missionUnlocked: Flowable<Boolean>
    ): MissionScreenButtonModel {
        // Held weakly so the click listener does not keep the specifier stream alive. If the
        // stream has been collected, a click does nothing.
        val specifierRef = WeakReference(missionSpecifier)

        // Emits a drawable id each time the distance preference emits: true picks the distance
        // icon and false the time icon. LATEST keeps only the newest value when the consumer falls
        // behind.
        val icon = environment.playerManager.gameSettingsController.prefersDistanceBasedRunsRx
            .toFlowable(BackpressureStrategy.LATEST)
            .map {
                if (it) {
                    R.drawable.mission_distance_duration
                } else {
                    R.drawable.mission_time_duration
                }
            }

        val inflaterRef = WeakReference(inflater)
        // Each click builds a fresh sheet and caches nothing between clicks. It inflates the
        // layout, fills the header, binds the settings list to the mission stream, then shows the
        // dialog.
        val listener = object : View.OnClickListener {
            override fun onClick(ignored: View) {
                // If either weak reference has been cleared, the click is ignored instead of
                // building a sheet without the inflater or the mission.
                val theInflater = inflaterRef.get() ?: return
                val theMissionSpecifier = specifierRef.get() ?: return
                // Inflated with a null parent because the dialog created below becomes the view's
                // container through setContentView.
                val view = theInflater.inflate(R.layout.zr9_mission_settings_bottom_sheet, null)

                MissionSettingButtonModelUtil.createHeader(
                    view,
                    R.string.label_duration,
                    R.drawable.zr9_setting_icon_duration
                )

                // The list subscribes to the specifier stream, so a new mission emitted while the
                // sheet is open rebuilds its rows.
                loadDurationContent(environment, view, theMissionSpecifier.toObservable())

                val dialog = BottomSheetDialog(context, R.style.TransparentBackgroundDialog)
                dialog.setContentView(view)
                val behavior = dialog.behavior
                // Set before show so the sheet opens fully expanded instead of at its peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                dialog.show()
            }
        }

        // Without a duration stream, the button text is a single empty string and
        // getDurationString is never called, so no estimate is computed.
        val durationString: Observable<String> =
            if (duration != null) {
                getDurationString(context, missionSpecifier, duration.toObservable(), environment.playerManager)
            } else {
                Observable.just("")
            }

        // Fixed-length missions never enable the button. Otherwise content must be available and
        // the mission unlocked: (isFixed false, true, true) gives enabled and (true, true, true)
        // gives disabled. combineLatest emits nothing until all three sources have emitted once.
        val buttonEnabled = Observable.combineLatest(
            missionSpecifier.toObservable().map { it.mission is FixedLengthMission },
            missionContentAvailable.toObservable(),
            missionUnlocked.toObservable()
        ) { isFixed, contentAvailable, unlocked ->
            !isFixed && contentAvailable && unlocked
        }

        // The icon, text and enabled streams are all Flowables, so the Observables built above are
        // converted with LATEST backpressure.
        return MissionScreenButtonModel(
            icon,
            R.string.setting_screen_title_duration,
            durationString.toFlowable(BackpressureStrategy.LATEST),
            buttonEnabled.toFlowable(BackpressureStrategy.LATEST),
            listener,
            PlayerManager.ToolTipType.DURATION,
            R.string.setting_duration_tooltip_html
        )
    }

    /**
     * Gets the duration string to display in the setting button
     */
    private fun getDurationString(
        context: Context,
        missionSpecifier: Flowable<MissionSpecifier>,
        duration: Observable<String>,
        playerManager: PlayerManager
    ): Observable<String> {
        // A weak context keeps the long-lived stream from holding it. Once the context is
        // collected, each recomputation emits an empty Box, and the caller's duration string is
        // shown instead.
        val contextRef = WeakReference(context)
        val gameSettingsController: GameSettingsController = playerManager.gameSettingsController

        // Creates a new moderator for each specifier emission. It feeds both the endless check
        // below and the estimator.
        val moderator = missionSpecifier
            .map { it.mission.createModerator() }
            .toObservable()

        // Re-emits whenever the clip spacing for the mission's mode changes
        val clipSpacing = moderator.map { it.mission.isEndless }.flatMap { isEndless ->
            if (isEndless) {
                // Endless missions have their own pair of spacing settings. The pair's values are
                // discarded and only the emission matters, as a trigger to recompute the text from
                // the settings snapshot.
                Observable.combineLatest(
                    gameSettingsController.clipSpacingEndlessMinutes,
                    gameSettingsController.clipSpacingEndlessMeters
                ) { _, _ ->
                    true
                }
            } else {
                // Non-endless missions are triggered by the regular minutes and metres settings
                // instead.
                Observable.combineLatest(
                    gameSettingsController.clipSpacingMinutes,
                    gameSettingsController.clipSpacingMeters
                ) { _, _ ->
                    true
                }
            }
        }
        val unit = playerManager.runSettingsController.distanceUnitRx

        val mission = missionSpecifier.map { it.mission }.toObservable()

        // Recomputes the readout whenever any of the five inputs emits. combineLatest produces
        // nothing until every one of them has emitted at least once.
        val setting = Observable.combineLatest(
            clipSpacing,
            unit,
            moderator,
            mission,
            gameSettingsController.prefersDistanceBasedRunsRx
        ) { _, distanceUnit, missionModerator, zombieMission, prefersDistance ->
            val context = contextRef.get() ?: return@combineLatest Box<String?>(null)
            // Decides between the km and mi suffix for the estimated distance below.
            val isMetric = distanceUnit == RunSettings.UNIT_STANDARD.METRIC
            // Home workouts always show a time, even when the player prefers distance-based runs.
            val shouldDisplayDistance = !zombieMission.isHomeWorkout && prefersDistance
            // The snapshot is read fresh on every emission; the clipSpacing values themselves are
            // never used.
            val mainGameSettings = gameSettingsController.snapshot
            // The moderator may return no estimator. That case is handled first, below.
            val estimator = missionModerator.getEstimator(
                mainGameSettings,
                playerManager.playerProgressController as ProgressProvider,
                playerManager.prerequisitesEvaluator as PrerequisitesEvaluator,
                mainGameSettings as ClipSpacingSettings
            )
            // Without an estimator, the text is the configured clip spacing itself, in metres or
            // minutes for the mission's endless or normal mode.
            val displayString = if (estimator == null) {
                if (shouldDisplayDistance) {
                    MissionDurationFormatter.getDistanceString(
                        context,
                        mainGameSettings.getClipSpacingMetres(
                            missionModerator.mission.isEndless
                        ), distanceUnit
                    )
                } else {
                    MissionDurationFormatter.getDurationString(
                        context,
                        mainGameSettings.getClipSpacingMinutes(
                            missionModerator.mission.isEndless
                        )
                    )
                }
            } else if (shouldDisplayDistance) {
                // The estimate is read in metres, formatted as an approximate major unit and
                // suffixed: for example km when metric, mi otherwise.
                val estimatedDistance = estimator.estimateDistance().getValue(Length.metre)
                NumberFormatter.metersAsApproximateMajorUnit(estimatedDistance, isMetric) +
                    if (isMetric) {
                        " km"
                    } else {
                        " mi"
                    }
            } else {
                // The estimate is read in seconds and shown as minutes.
                NumberFormatter.secondsToDisplayMinutes(
                    estimator.estimateDuration().getValue(Time.second)
                )
            }

            // Wrapped because RxJava 2 streams cannot emit null. A Box holding null means "no text
            // from the estimate".
            Box<String?>(displayString)
        }

        // The estimate text wins whenever the Box holds a value. The caller's duration string is
        // used only when it is empty, as after the context is collected.
        return Observable.combineLatest(setting, duration) { estimateString, durationString ->
            estimateString.value ?: durationString
        }
    }

    /**
     * Fills the given view with the supplied mission content settings.
     */
    private fun loadDurationContent(
        environment: Environment,
        view: View,
        missionSpecifier: Observable<MissionSpecifier>
    ) {
        // Each specifier emission rebuilds the whole row list with a new moderator, so the slider
        // and its estimates follow the current mission.
        val sections = missionSpecifier.toFlowable(BackpressureStrategy.LATEST).map { specifier ->
            val mission = specifier.mission
            val moderator = mission.createModerator()

            // Empty for home workouts; otherwise a distance/time radio pair.
            val progressTypeSetting = createProgressTypeAdapter(environment, mission)
            // The slider row switches between distance and time as the preference changes.
            val sliderSetting = createValueSettingAdapter(
                view.context,
                environment,
                moderator,
                mission
            )

            // Story missions add a headed audio section after the two duration rows; all other
            // missions show only those two.
            if (mission is StoryMission) {
                listOf(
                    progressTypeSetting,
                    sliderSetting,
                    RecyclerAdapterSectionDividerRow(
                        R.string.setting_heading_story_mission
                    ),
                    createAudioSettingsAdapter(environment, mission.isHomeWorkout)
                )
            } else {
                listOf(progressTypeSetting, sliderSetting)
            }
        }

        // The sectioned adapter takes the Flowable of sections and renders whatever list it emits
        // last.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = RecyclerAdapterSectioned(sections)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        DividerItemDecoration(recyclerView.context)

        // The divider colour is resolved from resources against the recycler view's context and
        // wrapped in a drawable for the decoration.
        val listDividerColour = ContextCompat.getColor(recyclerView.context, R.color.zr9_list_divider)
        val divider = ColorDrawable(listDividerColour)
        recyclerView.addItemDecoration(DividerItemDecoration(divider))
    }

    /**
     * Creates an adapter for the progress type - distance vs. time.
     */
    private fun createProgressTypeAdapter(
        environment: Environment,
        mission: ZombieMission
    ): RecyclerAdapterRow<*, *> {
        // Shared by every radio row below for both reading and writing the preference.
        val gameSettingsController = environment.playerManager.gameSettingsController

        // Home workouts get no progress type options
        val progressTypes = if (mission.isHomeWorkout) {
            // No options, so the radio adapter below has no rows at all for home workouts.
            listOf<ProgressPreference>()
        } else {
            listOf(ProgressPreference.DISTANCE, ProgressPreference.TIME)
        }

        // Builds one radio row per option, each with its own label, summary, checked stream and
        // click handler.
        val settings = progressTypes.map { preference ->
            val label: Int
            val summary: Int
            when (preference) {
                ProgressPreference.DISTANCE -> {
                    label = R.string.label_distance
                    summary = R.string.setting_mission_prefer_distance_summary
                }
                ProgressPreference.TIME -> {
                    label = R.string.label_time
                    summary = R.string.setting_mission_prefer_time_summary
                }
            }

            // A row shows as checked when ProgressPreference.getEnum of the current flag equals
            // that row's own preference.
            val active = gameSettingsController.prefersDistanceBasedRunsRx
                .map { ProgressPreference.getEnum(it) == preference }

            // Clicking stores this option's value as the new preference. A null value is stored as
            // false.
            val onClick = View.OnClickListener {
                gameSettingsController.setPreferDistanceBasedRuns(preference.value ?: false)
            }

            SettingBooleanRowViewModel(label, summary, null, active, onClick)
        }

        // The row list itself is fixed through Flowable.just; only each row's checked stream
        // changes. The same equality check serves both comparison slots.
        return RecyclerAdapterRow(
            Flowable.just(settings),
            SettingRadioRowViewHolderGenerator(),
            { lhs: SettingBooleanRowViewModel, rhs: SettingBooleanRowViewModel -> lhs == rhs },
            { lhs: SettingBooleanRowViewModel, rhs: SettingBooleanRowViewModel -> lhs == rhs }
        ).apply {
            // Every radio row gets a divider, including the last.
            rowDividersMode = DividerItemDecoration.Mode.ALL_ROWS
        }
    }

    /**
     * Creates a sliding selector adapter for time/distance.
     *
     * This loads and observes the time/distance setting and puts the correct slider into the view.
     */
    private fun createValueSettingAdapter(
        context: Context,
        environment: Environment,
        moderator: MissionModerator<*>,
        mission: ZombieMission
    ): RecyclerAdapterRow<*, *> {
        // The slider row list changes whenever the distance preference flips.
        val setting = environment.playerManager.gameSettingsController.prefersDistanceBasedRunsRx
            .toFlowable(BackpressureStrategy.LATEST)
            .startWith(environment.playerManager.gameSettingsController.prefersDistanceBasedRunsCurrent)
            .distinctUntilChanged()
            .map {
                // A distance slider appears only when distance is preferred and the mission is not
                // a home workout. For example, a home workout with distance preferred still gets
                // the time slider.
                if (it && !mission.isHomeWorkout) {
                    listOf(sliderModelForDistance(context, environment, moderator))
                } else {
                    listOf(
                        sliderModelForTime(
                            context = context,
                            environment = environment,
                            moderator = moderator,
                            isHomeWorkout = mission.isHomeWorkout
                        )
                    )
                }
            }

        // A single slider row whose model is replaced as the list above emits.
        return RecyclerAdapterRow(
            setting,
            SettingSliderRowViewHolderGenerator(),
            { lhs: SettingSliderRowViewModel, rhs: SettingSliderRowViewModel -> lhs == rhs },
            { lhs: SettingSliderRowViewModel, rhs: SettingSliderRowViewModel -> lhs == rhs }
        )
    }

    /**
     * Distance slider range is 240 to 3000 metres, so its maximum position is (3000 − 240) / 10 =
     * 276.
     */
    private const val minClipSpacingLength = 240.0
    private const val maxClipSpacingLength = 3000.0

    /**
     * Time slider range is 2 to 15 minutes in 0.1-minute steps, so its maximum position is (15 −
     * 2) / 0.1 = 130.
     */
    private const val minClipSpacingTime = 2.0
    private const val maxClipSpacingTime = 15.0
    /**
     * Each slider step is this many minutes.
     */
    private const val progressFactorClipSpacingTime = 0.1

    /**
     * Creates a slider model for setting distance.
     *
     * The readout is estimated from the clip spacing by the moderator's estimator.
     */
    fun sliderModelForDistance(
        context: Context,
        environment: Environment,
        moderator: MissionModerator<*>
    ): SettingSliderRowViewModel {
        // All reads and writes of the clip-spacing setting go through this controller.
        val playerManager = environment.playerManager
        val gameSettingsController = playerManager.gameSettingsController
        // Endless missions read the endless spacing; a null mission counts as not endless.
        val clipSpacingDistance =
            gameSettingsController.snapshot.getClipSpacingMetres(moderator.mission?.isEndless ?: false)

        // Evaluates to 276 with the constants above.
        val maxProgress = convertMetersToLengthSliderValue(maxClipSpacingLength)

        // The current setting is turned into a starting position, truncating toward zero: 1000 m
        // gives 76, and 245 m gives 0.5, which becomes 0.
        val progress: Int = convertMetersToLengthSliderValue(clipSpacingDistance)

        // Observable of the clip spacing value
        val clipSpacingSubject: BehaviorSubject<Double> = BehaviorSubject.createDefault(clipSpacingDistance)

        // Observable of the clip spacing string to display
        val clipSpacingString = clipSpacingSubject.map { clipSpacingInMeters ->
            // Calculate string to show
            val estimator = moderator.getEstimator(
                playerManager.gameSettings,
                playerManager.playerProgressController as ProgressProvider,
                playerManager.prerequisitesEvaluator as PrerequisitesEvaluator,
                object : ClipSpacingSettings {
                    // The estimator sees only the slider's current metres; minutes are reported as
                    // zero.
                    override fun getClipSpacingMetres(isEndlessMode: Boolean): Double {
                        return clipSpacingInMeters
                    }

                    override fun getClipSpacingMinutes(isEndlessMode: Boolean): Double {
                        return 0.0
                    }
                }
            )

            // Without an estimator, the readout is the raw slider distance in the player's current
            // unit.
            if (estimator == null) {
                MissionDurationFormatter.getDistanceString(
                    context,
                    clipSpacingInMeters,
                    playerManager.runSettingsController.distanceUnitCurrent
                )
            } else {
                // Picks the km or mi suffix for the estimate.
                val isMetric = playerManager.runSettings.distanceUnit ==
                    RunSettings.UNIT_STANDARD.METRIC

                val estimatedDistance = estimator.estimateDistance().getValue(Length.metre)
                val distanceString =
                    NumberFormatter.metersAsApproximateMajorUnit(estimatedDistance, isMetric) +
                        if (isMetric) {
                            " km"
                        } else {
                            " mi"
                        }

                // The resource format string receives the formatted estimate as its single
                // argument.
                val readoutFormat =
                    context.getString(R.string.mission_settings_mission_distance_readout)
                String.format(readoutFormat, distanceString)
            }
        }

        // When the slider changes, update the subject, and thus the text shown.
        val onSeekChanged = object : SeekBar.OnSeekBarChangeListener {
            // Called on every position change, whether from the user or not. It only updates the
            // readout and does not persist anything.
            override fun onProgressChanged(seekBar: SeekBar, p: Int, fromUser: Boolean) {
                // Map from slider value to metres
                clipSpacingSubject.onNext(convertLengthSliderValueToMeters(p))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Don't care.
            }

            // The setting is written only when the drag ends, using the subject's last value.
            // Intermediate positions never reach the settings.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Update value in settings
                clipSpacingSubject.value?.let {
                    // Endless missions write the endless spacing; a null mission falls through to
                    // the regular setting.
                    if (moderator.mission?.isEndless == true) {
                        gameSettingsController.setClipSpacingEndlessMeters(it)
                    } else {
                        gameSettingsController.setClipSpacingMeters(it)
                    }
                }
            }
        }

        // The row gets the live readout stream, the starting position, the maximum and the
        // listener that feeds the subject.
        return SettingSliderRowViewModel(
            clipSpacingString,
            null,
            progress,
            maxProgress,
            onSeekChanged
        )
    }

    /**
     * Creates a slider model for setting time.
     *
     * The duration is estimated from the clip spacing by the moderator's estimator.
     */
    private fun sliderModelForTime(
        context: Context,
        environment: Environment,
        moderator: MissionModerator<*>,
        isHomeWorkout: Boolean
    ): SettingSliderRowViewModel {
        val playerManager = environment.playerManager
        val gameSettingsController = playerManager.gameSettingsController
        // Endless missions read the endless spacing; a null mission counts as not endless.
        val clipSpacingMins = gameSettingsController.snapshot.getClipSpacingMinutes(
            moderator.mission?.isEndless ?: false
        )

        // Truncates toward zero: for example 6.0 minutes gives (6.0 − 2) / 0.1 = 40.
        val progress: Int = convertMinutesToTimeSliderValue(clipSpacingMins)
        val maxProgress = convertMinutesToTimeSliderValue(maxClipSpacingTime)

        // Observable of the clip spacing value
        val clipSpacingSubject: BehaviorSubject<Double> = BehaviorSubject.createDefault(clipSpacingMins)

        // Observable of the clip spacing string to display
        val clipSpacingString = clipSpacingSubject.map { clipSpacingInMins ->
            // Calculate string to show
            val estimator = moderator.getEstimator(
                playerManager.gameSettings,
                playerManager.playerProgressController as ProgressProvider,
                playerManager.prerequisitesEvaluator as PrerequisitesEvaluator,
                object : ClipSpacingSettings {
                    // The estimator sees only the slider's minutes; metres are reported as zero.
                    override fun getClipSpacingMinutes(isEndlessMode: Boolean): Double {
                        return clipSpacingInMins
                    }

                    override fun getClipSpacingMetres(isEndlessMode: Boolean): Double {
                        return 0.0
                    }
                }
            )

            // Without an estimator, the readout is the raw slider minutes.
            if (estimator == null) {
                MissionDurationFormatter.getDurationString(context, clipSpacingInMins)
            } else {
                // The estimate is read in seconds and formatted as minutes and hours.
                val estimatedDuration = estimator.estimateDuration().getValue(Time.second)
                val durationString =
                    NumberFormatter.secondsToDisplayMinutesHours(estimatedDuration)

                // Home workouts use their own readout wording; both formats take the duration as
                // their single argument.
                val readoutFormat = if (isHomeWorkout) {
                    context.getString(R.string.mission_settings_mission_duration_workout_readout)
                } else {
                    context.getString(R.string.mission_settings_mission_duration_readout)
                }

                String.format(readoutFormat, durationString)
            }
        }

        // When the slider changes, update the subject, and thus the text shown.
        val onSeekChanged = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, p: Int, fromUser: Boolean) {
                // Maps the position to minutes for the readout only. It does not persist anything.
                clipSpacingSubject.onNext(convertTimeSliderValueToMinutes(p))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Don't care.
            }

            // Persists the last subject value when the drag ends, to the endless or regular
            // minutes setting.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Update value in settings
                clipSpacingSubject.value?.let {
                    if (moderator.mission?.isEndless == true) {
                        gameSettingsController.setClipSpacingEndlessMinutes(it)
                    } else {
                        gameSettingsController.setClipSpacingMinutes(it)
                    }
                }
            }
        }

        // The row gets the live readout stream, the starting position, the maximum of 130 and the
        // listener.
        return SettingSliderRowViewModel(
            clipSpacingString,
            null,
            progress,
            maxProgress,
            onSeekChanged
        )
    }

    /**
     * Creates an adapter for the audio settings.
     */
    fun createAudioSettingsAdapter(
        environment: Environment,
        isHomeWorkout: Boolean
    ): RecyclerAdapterRow<*, *> {
        val gameSettingsController = environment.playerManager.gameSettingsController

        // Each switch toggles by reading the current value and writing its negation. The row's Rx
        // stream then shows the new state.
        val setting1 = SettingBooleanRowViewModel(
            R.string.setting_title_previously_clips,
            null,
            null,
            gameSettingsController.shouldPlayPreviouslyOnClipRx,
            View.OnClickListener {
                gameSettingsController.setShouldPlayPreviouslyOnClip(
                    !gameSettingsController.shouldPlayPreviouslyOnClipCurrent
                )
            }
        )

        // Toggles the "next" clip setting the same way as the row above.
        val setting2 = SettingBooleanRowViewModel(
            R.string.setting_title_next_clips,
            null,
            null,
            gameSettingsController.shouldPlayNextOnClipRx,
            View.OnClickListener {
                gameSettingsController.setShouldPlayNextOnClip(
                    !gameSettingsController.shouldPlayNextOnClipCurrent
                )
            }
        )

        // Home workouts get two rows. Other missions also get the continue-to-next-mission switch,
        // making three.
        val settings = if (isHomeWorkout) {
            Flowable.just(listOf(setting1, setting2))
        } else {
            val setting3 = SettingBooleanRowViewModel(
                R.string.setting_title_continue_mission,
                R.string.setting_summary_continue_mission,
                null,
                gameSettingsController.shouldContinueToNextMissionRx,
                View.OnClickListener {
                    gameSettingsController.setContinueToNextMission(
                        !gameSettingsController.shouldContinueToNextMissionCurrent
                    )
                }
            )
            // The list is fixed; only each row's state stream changes.
            Flowable.just(listOf(setting1, setting2, setting3))
        }

        return RecyclerAdapterRow(
            settings,
            SettingSwitchRowViewHolderGenerator(),
            { lhs: SettingBooleanRowViewModel, rhs: SettingBooleanRowViewModel -> lhs == rhs },
            { lhs: SettingBooleanRowViewModel, rhs: SettingBooleanRowViewModel -> lhs == rhs }
        ).apply {
            // No divider is drawn after the final switch.
            rowDividersMode = DividerItemDecoration.Mode.ALL_BUT_LAST_ROW
        }
    }

    /**
     * The slider for distance counts 10m steps above the minimum clip spacing
     * i.e. the value of the SeekBarProgress is 3 --> 270 metres distance.
     */
    internal fun convertLengthSliderValueToMeters(value: Int): Double {
        // Position 0 gives 240 m, and the maximum 276 gives 276 × 10 + 240 = 3000 m.
        return value * 10.0 + minClipSpacingLength
    }

    /**
     * Inverse of the conversion above, truncating toward zero. Values under 240 m give positions
     * of zero or below, for example 200 m gives −4.
     */
    private fun convertMetersToLengthSliderValue(value: Double): Int {
        return ((value - minClipSpacingLength) / 10.0).toInt()
    }

    /**
     * The slider for time represents the time in multiples of .1 minutes
     * i.e. the value of the SeekBarProgress is 41 --> 6.1 minutes.
     */
    private fun convertMinutesToTimeSliderValue(value: Double): Int {
        // Truncates toward zero, so any fraction of a step is dropped. For example, 2.05 minutes
        // gives 0.5, which becomes 0.
        return ((value - minClipSpacingTime) / progressFactorClipSpacingTime).toInt()
    }

    internal fun convertTimeSliderValueToMinutes(value: Int): Double {
        // Position 0 gives 2 minutes, and the maximum 130 gives 130 × 0.1 + 2 = 15 minutes.
        return value * progressFactorClipSpacingTime + minClipSpacingTime
    }
}
