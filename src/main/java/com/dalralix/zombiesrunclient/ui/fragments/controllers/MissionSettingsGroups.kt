/*
 * Builds the list adapters for the mission settings screen: switch rows that flip boolean game
 * settings, a two-row radio group choosing distance or time progress, and two sliders for clip
 * spacing in metres or minutes. Each factory reads the starting value from the player manager's
 * game settings controller, fills and binds the row views in a ViewDataBinder, and writes changes
 * back through the same controller. The sliders keep a local Source that is updated on every
 * progress change, so the subtitle readout can follow the drag, and they save the value only when
 * the touch is released. The conversion helpers at the end map between integer slider steps and
 * metres or minutes, using the min and step constants in the companion.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ListAdapter
import android.widget.SeekBar
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.transport.ClipSpacingSettings
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.CompoundButtonProperties.bindCheckedProperty
import com.dalralix.react.TextViewProperties.bindTextProperty
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.mappers.ProgressPreferenceModeMapper
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider.getRadioButtonView
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider.getSettingsSwitchView
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider.getSliderView
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider.getSubtitleView
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider.getTitleView
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import com.dalralix.zombiesrunclient.utils.text.MissionDurationFormatter
import io.reactivex.functions.Function
import java.util.ArrayList

/**
 * All behaviour sits in the nested enum and the companion object, so callers use the factory
 * functions without creating an instance.
 */
class MissionSettingsGroups : HeaderFooterBasedGroup() {
    /**
     * Maps the stored "prefers distance" flag to a row of the radio group: DISTANCE carries true
     * and TIME carries false. The value is nullable, and the selection listener treats null as
     * false.
     */
    enum class PROGRESS_PREFERENCE(value: Boolean?) {

        DISTANCE(true),
        TIME(false);

        val value: Boolean?

        init {
            this.value = value
        }

        companion object {
            /**
             * Turns the stored flag back into a constant (true gives DISTANCE, false gives TIME),
             * so each radio row can check whether it is the selected one.
             */
            fun getEnum(prefersDistance: Boolean): PROGRESS_PREFERENCE {
                return if (prefersDistance) {
                    DISTANCE
                } else {
                    TIME
                }
            }
        }
    }

    companion object {
        /**
         * Compile-time switch for debug logging; while it is false, none of the Log.d calls in the
         * slider mappers run.
         */
        private const val DLOG = false
        private val TAG = MissionSettingsGroups::class.java.simpleName

        /**
         * Together with the 100 m step, these bounds give the length slider a max of (2000 - 200)
         * / 100 = 18 steps, covering 200 m to 2000 m.
         */
        private val minClipSpacingLength = 200.0 // this is in metres, ish.
        private val maxClipSpacingLength = 2000.0 // this is in metres, ish.

        /**
         * Together with the 0.5 min step, these bounds give the time slider a max of (15 - 2) /
         * 0.5 = 26 steps, covering 2 to 15 minutes.
         */
        private val minClipSpacingTime = 2.0 // minutes
        private val maxClipSpacingTime = 15.0 // minutes

        /**
         * The slider's integer progress is multiplied by these factors and added to the minimum,
         * so each step is worth 100 m or half a minute.
         */
        private const val progressFactorClipSpacingLength = 100.0 // 100m per step
        private val progressFactorClipSpacingTime = 0.5 // 0.5 min per step

        /**
         * Single switch row for moving on to the next mission. The switch's checked state is bound
         * to the controller's observable, and a tap writes the inverted snapshot value back to the
         * controller.
         */
        fun createMissionContinueSettings(context: Context, environment: Environment): ListAdapter {
            val gameSettingsController = environment.playerManager.gameSettingsController

            val title = context.getString(R.string.setting_title_continue_mission)
            val subtitle = context.getString(R.string.setting_summary_continue_mission)

            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_switch, object : ViewDataBinder<Void> {
                override fun bind(view: View, void: Void?) {
                    view.getTitleView().text = title
                    view.getSubtitleView().text = subtitle

                    // The switch is not toggled directly by the tap handler; it reflects the
                    // controller value through this binding.
                    bindCheckedProperty(view.getSettingsSwitchView(), gameSettingsController.shouldContinueToNextMission())
                }
            })
            adapter.setSelectionListener(object : ItemSelectionHandler<Void> {
                override fun onSelected(t: Void?) {
                    // Reads the current value from the snapshot, not from the bound observable,
                    // then stores its negation.
                    val continueCurrent = gameSettingsController.snapshot.shouldContinueToNextMission()
                    gameSettingsController.setContinueToNextMission(!continueCurrent)
                }
            })
            // This row draws dividers on all rows, while the other switch rows in this file use
            // NONE.
            adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)
            return adapter
        }

        /**
         * Same switch pattern as the continue-mission row, but for not interrupting music; the
         * toggle reads the plain current value instead of a snapshot.
         */
        fun createNeverInterruptMusicSettings(context: Context, environment: Environment): ListAdapter {
            val gameSettingsController = environment.playerManager.gameSettingsController

            val title = context.getString(R.string.setting_title_never_interrupt)
            val subtitle = context.getString(R.string.setting_summary_never_interrupt)

            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_switch, object : ViewDataBinder<Void> {
                override fun bind(view: View, void: Void?) {
                    view.getTitleView().text = title
                    view.getSubtitleView().text = subtitle

                    bindCheckedProperty(view.getSettingsSwitchView(), gameSettingsController.neverInterruptMusic)
                }
            })
            adapter.setSelectionListener(object : ItemSelectionHandler<Void> {
                override fun onSelected(t: Void?) {
                    val currentValue = gameSettingsController.neverInterruptMusicCurrent
                    gameSettingsController.setNeverInterruptMusic(!currentValue)
                }
            })
            adapter.showRowDividers(RowAdapter.RowDividersMode.NONE)
            return adapter
        }

        /**
         * Switch row for the "next" clip. It has a title only, and its checked state comes from
         * shouldPlayNextOnClip().
         */
        fun createNextOnClipSettings(context: Context, environment: Environment): ListAdapter {
            val gameSettingsController = environment.playerManager.gameSettingsController

            val title = context.getString(R.string.setting_title_next_clips)

            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_switch, object : ViewDataBinder<Void> {
                override fun bind(view: View, any: Void?) {
                    view.getTitleView().text = title
                    // There is no summary string for this setting, so the subtitle view is hidden
                    // rather than left empty.
                    view.getSubtitleView().visibility = View.GONE

                    bindCheckedProperty(view.getSettingsSwitchView(), gameSettingsController.shouldPlayNextOnClip())
                }
            })
            adapter.setSelectionListener(object : ItemSelectionHandler<Void> {
                override fun onSelected(t: Void?) {
                    // The observable's current value can be null; null counts as true, so the
                    // first tap in that state stores false.
                    val value = gameSettingsController.shouldPlayNextOnClip().current ?: true
                    gameSettingsController.setShouldPlayNextOnClip(!value)
                }
            })
            adapter.showRowDividers(RowAdapter.RowDividersMode.NONE)
            return adapter
        }

        /**
         * Mirrors the "next" clip row for the "previously" clip, with the same null-as-true toggle
         * rule.
         */
        fun createPreviouslyOnClipSettings(context: Context, environment: Environment): ListAdapter {
            val gameSettingsController = environment.playerManager.gameSettingsController

            val title = context.getString(R.string.setting_title_previously_clips)

            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_switch, object : ViewDataBinder<Void> {
                override fun bind(view: View, any: Void?) {
                    view.getTitleView().text = title
                    view.getSubtitleView().visibility = View.GONE

                    bindCheckedProperty(view.getSettingsSwitchView(), gameSettingsController.shouldPlayPreviouslyOnClip())
                }
            })
            adapter.setSelectionListener(object : ItemSelectionHandler<Void> {
                override fun onSelected(t: Void?) {
                    val value = gameSettingsController.shouldPlayPreviouslyOnClip().current ?: true
                    gameSettingsController.setShouldPlayPreviouslyOnClip(!value)
                }
            })
            adapter.showRowDividers(RowAdapter.RowDividersMode.NONE)
            return adapter
        }

        /**
         * Radio group with one row for each progress preference. All rows share the one distance
         * flag, and selecting a row stores that row's flag value.
         */
        fun createProgressTypePreferenceGroup(context: Context, environment: Environment): ListAdapter {
            val gameSettingsController = environment.playerManager.gameSettingsController

            val progressMapper = ProgressPreferenceModeMapper(context)

            // Rows appear in this order, DISTANCE then TIME. Each constant is added once, so
            // exactly one row matches the stored flag.
            val values = ArrayList<PROGRESS_PREFERENCE>()
            values.add(PROGRESS_PREFERENCE.DISTANCE)
            values.add(PROGRESS_PREFERENCE.TIME)

            val adapter = LayoutRowAdapter(context, values, R.layout.zr4_setting_row_radiobutton, object : ViewDataBinder<PROGRESS_PREFERENCE> {

                override fun bind(view: View, preference: PROGRESS_PREFERENCE) {
                    // The mapper may return null, in which case both the title and the subtitle
                    // are set to null.
                    val strings = progressMapper.map(preference)

                    view.getTitleView().text = strings?.first
                    view.getSubtitleView().text = strings?.second

                    // Each row maps the shared flag to "is this my constant". For example, a flag
                    // of true makes the DISTANCE row checked and the TIME row unchecked.
                    bindCheckedProperty(view.getRadioButtonView(), gameSettingsController.prefersDistanceBasedRunsRx.map(object : Function<Boolean, Boolean> {
                        @Throws(Exception::class)
                        override fun apply(aBoolean: Boolean): Boolean {
                            return PROGRESS_PREFERENCE.getEnum(aBoolean) == preference
                        }
                    }))
                }
            })
            adapter.setSelectionListener(object : ItemSelectionHandler<PROGRESS_PREFERENCE> {
                override fun onSelected(perference: PROGRESS_PREFERENCE) {
                    // A null enum value falls back to false, which means time-based runs.
                    val prefersDistance = perference.value ?: false

                    gameSettingsController.setPreferDistanceBasedRuns(prefersDistance)
                }
            })

            adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)

            return adapter
        }

        /**
         * Slider for clip spacing by distance. It shows the metres value, or an estimated mission
         * distance when the moderator supplies an estimator, and it saves either the endless or
         * the normal spacing when the touch is released.
         */
        fun createSliderForLengthClipDuration(context: Context, environment: Environment, moderator: MissionModerator<*>): ListAdapter {
            val playerManager = environment.playerManager
            val gameSettingsController = playerManager.gameSettingsController
            val settings = gameSettingsController.snapshot

            // A missing mission is treated as not endless, so the starting value comes from the
            // normal spacing.
            val initialValue = settings.getClipSpacingMetres(moderator.mission?.isEndless ?: false)

            val runSettingsController = playerManager.runSettingsController
            val distanceUnit = runSettingsController.distanceUnit

            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_slider, object : ViewDataBinder<Void> {
                override fun bind(view: View, any: Void?) {

                    view.getTitleView().visibility = View.GONE
                    val sliderView = view.getSliderView()

                    // Worked example: a starting spacing of 800 m gives (800 - 200) / 100 = 6.
                    // toInt truncates toward zero, so 850 m also lands on step 6.
                    val maxValue = convertMetersToLengthSliderValue(maxClipSpacingLength)
                    val currentValue = convertMetersToLengthSliderValue(initialValue)

                    sliderView.max = maxValue
                    sliderView.progress = currentValue

                    // A new Source is made on each bind and seeded with the starting metres, so
                    // the subtitle shows a readout before any drag.
                    val sliderValue = Source(initialValue)
                    val readableLengthObservable = sliderValue.observable.map(object : Mapper<Double, String> {
                        override fun map(value: Double): String {
                            if (DLOG) {
                                Log.d(TAG, "updating distance slider value: " + value)
                            }

                            val gameSettings = playerManager.gameSettings
                            val progressController = playerManager.playerProgressController

                            // Settings proposed by the slider, used to estimate the mission length
                            val proposedSettings = object : ClipSpacingSettings {
                                // The proposed settings vary only the metres, so the estimator
                                // sees the slider value and a fixed 0.0 for minutes.
                                override fun getClipSpacingMinutes(isEndless: Boolean): Double {
                                    return 0.0
                                }

                                override fun getClipSpacingMetres(isEndless: Boolean): Double {
                                    return value
                                }
                            }

                            // With no estimator, the readout falls back to the raw spacing
                            // formatted in the user's distance unit.
                            val estimator = moderator.getEstimator(gameSettings, progressController, playerManager.prerequisitesEvaluator, proposedSettings)
                            val length: String
                            if (estimator == null) {
                                length = MissionDurationFormatter.getDistanceString(context, value, playerManager.runSettingsController.distanceUnitCurrent)
                            } else {
                                // True when the run unit is metric; it selects the km or mi suffix
                                // and is also passed to the number formatter.
                                val locale = playerManager.runSettings.distanceUnit === RunSettings.UNIT_STANDARD.METRIC
                                val metres = estimator.estimateDistance().getValue(Length.metre)
                                length = NumberFormatter.metersAsApproximateMajorUnit(metres, locale)
                                if (DLOG) {
                                    Log.d(TAG, "length: " + metres)
                                }

                                // This branch returns early with the formatted readout, so the
                                // length value is used only as the number inside it.
                                val distanceString = if (locale) length + "km" else length + "mi"
                                val format = context.getString(R.string.mission_settings_mission_distance_readout)
                                return String.format(format, distanceString)
                            }

                            return length
                        }

                    })

                    bindTextProperty(view.getSubtitleView(), readableLengthObservable)
                    // The listener is attached after max and progress are set, so those setup
                    // assignments do not push a value into sliderValue.
                    sliderView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            // Worked example: progress 3 gives 200 + 3 × 100 = 500 m. This updates
                            // only the readout, not the stored setting.
                            val metres = convertLengthSliderValueToMeters(progress)
                            sliderValue.put(metres)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        // Saves once at release rather than on every step. Whether the mission is
                        // endless is checked again at that moment to pick the endless or the
                        // normal setter.
                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            val observable = sliderValue.observable
                            // If the Source has no current value, nothing is saved.
                            observable.current?.let { finalValue ->
                                val isEndless = moderator.mission?.isEndless ?: false
                                if (isEndless) {
                                    gameSettingsController.setClipSpacingEndlessMeters(finalValue)
                                } else {
                                    gameSettingsController.setClipSpacingMeters(finalValue)
                                }
                            }
                        }
                    })
                }
            })

            return adapter
        }

        /**
         * Time-based version of the clip spacing slider. Here the moderator may be null, which
         * means the mission is treated as not endless and no estimate is made.
         */
        fun createSliderForTimeClipDuration(context: Context, environment: Environment, moderator: MissionModerator<*>?): ListAdapter {
            val playerManager = environment.playerManager
            val gameSettingsController = playerManager.gameSettingsController
            val settings = gameSettingsController.snapshot

            val isEndless = moderator?.mission?.isEndless ?: false
            val initialValue = settings.getClipSpacingMinutes(isEndless)

            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_slider, object : ViewDataBinder<Void> {
                override fun bind(view: View, any: Void?) {
                    view.getTitleView().visibility = View.GONE // TODO can we remove this view properly?

                    val sliderView = view.getSliderView()

                    // Worked example: a starting spacing of 5 minutes gives (5 - 2) / 0.5 = 6; the
                    // max is 26.
                    val maxValue = convertMinutesToTimeSliderValue(maxClipSpacingTime)
                    val currentValue = convertMinutesToTimeSliderValue(initialValue)

                    sliderView.max = maxValue
                    sliderView.progress = currentValue

                    val sliderValue = Source(initialValue)
                    val readableTimeObservable = sliderValue.observable.map(object : Mapper<Double, String> {
                        override fun map(value: Double): String {
                            if (DLOG) {
                                Log.d(TAG, "updating time slider value: " + value)
                            }

                            // The estimator is null when there is no moderator or when
                            // getEstimator returns null; both cases use the plain duration text.
                            val estimator = moderator?.let {
                                val gameSettings = playerManager.gameSettings
                                val progressController = playerManager.playerProgressController

                                // Settings proposed by the slider, used to estimate the mission duration
                                val proposedSettings = object : ClipSpacingSettings {
                                    // Only the minutes come from the slider; metres are fixed at
                                    // 0.0 for the estimate.
                                    override fun getClipSpacingMinutes(isEndless: Boolean): Double {
                                        return value
                                    }

                                    override fun getClipSpacingMetres(isEndless: Boolean): Double {
                                        return 0.0
                                    }
                                }

                                moderator.getEstimator(gameSettings, progressController, playerManager.prerequisitesEvaluator, proposedSettings)
                            }

                            val timeString: String
                            if (estimator == null) {
                                if (DLOG) {
                                    Log.d(TAG, "> null estimator")
                                }
                                timeString = MissionDurationFormatter.getDurationString(context, value)
                            } else {
                                // The estimated duration is read in seconds and formatted with
                                // rounded seconds before being placed into the readout string.
                                val seconds = estimator.estimateDuration().getValue(Time.second)
                                val durationString = NumberFormatter.secondsToFormattedTimeRoundingSeconds(seconds)

                                val format = context.getString(R.string.mission_settings_mission_duration_readout)
                                timeString = String.format(format, durationString)
                            }

                            return timeString
                        }

                    })

                    bindTextProperty(view.getSubtitleView(), readableTimeObservable)
                    sliderView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            // Worked example: progress 6 gives 2 + 6 × 0.5 = 5 minutes.
                            val minutes = convertTimeSliderValueToMinutes(progress)
                            sliderValue.put(minutes)
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {

                        }

                        // As with the length slider, the stored setting changes only when the
                        // touch ends, using the endless setter when the mission is endless.
                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            val observable = sliderValue.observable

                            observable.current?.let { finalValue ->
                                val isEndless = moderator?.mission?.isEndless ?: false
                                if (isEndless) {
                                    gameSettingsController.setClipSpacingEndlessMinutes(finalValue)
                                } else {
                                    gameSettingsController.setClipSpacingMinutes(finalValue)
                                }

                            }
                        }
                    })
                }
            })

            return adapter
        }

        /**
         * Inverse of convertMetersToLengthSliderValue; values that fall exactly on a step survive
         * a round trip unchanged.
         */
        fun convertLengthSliderValueToMeters(value: Int): Double {
            return minClipSpacingLength + value * progressFactorClipSpacingLength
        }

        /**
         * Values between steps truncate toward zero, and values below the 200 m minimum give
         * negative progress.
         */
        fun convertMetersToLengthSliderValue(value: Double): Int {
            return ((value - minClipSpacingLength) / progressFactorClipSpacingLength).toInt()
        }

        /**
         * Worked example: 3.75 minutes gives (3.75 - 2) / 0.5 = 3.5, which truncates to step 3.
         */
        fun convertMinutesToTimeSliderValue(value: Double): Int {
            return ((value - minClipSpacingTime) / progressFactorClipSpacingTime).toInt()
        }

        /**
         * Step 26 gives 2 + 26 × 0.5 = 15 minutes, the maximum.
         */
        fun convertTimeSliderValueToMinutes(value: Int): Double {
            return minClipSpacingTime + value * progressFactorClipSpacingTime
        }
    }
}
