/*
 * Builds the list adapters for a settings screen, grouped into sections. Each group is a
 * section-header row followed by rows bound to a settings controller reached through the
 * Environment's player manager. Rows show controller state by binding reactive streams to a
 * switch, radio button or subtitle, and write back through controller setters when tapped or
 * dragged, so what is displayed comes from the stream rather than from the tap. Sliders convert
 * between stored values and integer SeekBar progress, keep the value under the thumb in a local
 * Source, and store it only when the drag ends. Third-party account rows combine the user's opt-in
 * with sign-in state and start sign-in or sign-out when selected.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.ListAdapter
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.transport.RunSettings.UNIT_STANDARD
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.bindCheckedProperty
import com.dalralix.react.bindTextProperty
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord
import com.dalralix.zombiesrunclient.settings.mappers.DistanceUnitToNameMapper
import com.dalralix.zombiesrunclient.settings.mappers.ShareRouteModeMapper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import kotlin.math.round

/**
 * The class body is empty. Every builder is in the companion object, so callers use the functions
 * without an instance.
 */
class GeneralSettingsGroups : HeaderFooterBasedGroup() {

    /**
     * Countdown bounds are whole seconds from 3 to 60, one second per slider step. Music volume
     * runs from 0.1 to 1 in steps of 0.01. These values feed the convert functions, so changing a
     * bound moves both the slider's max and every stored-to-progress mapping.
     */
    companion object {
        // In seconds.
        private const val COUNTDOWN_MINIMUM = 3
        /**
         * Caps the countdown both as the slider's max (60 − 3 = 57 steps) and as the output of
         * convertSliderValueToCountdown.
         */
        private const val COUNTDOWN_MAXIMUM = 60
        /**
         * Seconds per slider step. With 1, progress and seconds differ only by the 3-second
         * offset.
         */
        private const val progressFactorCountdown = 1
        /**
         * Lowest volume the slider can produce. Progress 0 maps here, so this row can never set
         * the volume to zero.
         */
        const val minMusicVolume = 0.1f
        const val maxMusicVolume = 1f
        /**
         * Volume per slider step. Over the 0.1 to 1 range this gives 90 steps.
         */
        private const val progressFactorMusicVolume = 0.01f

        /**
         * Switch row that turns the countdown on or off. Inside the with block, countdownEnabled,
         * setCountdownEnabled and countdownEnabledCurrent resolve on the run settings controller.
         * The switch follows the countdownEnabled stream. Selecting the row writes the negation of
         * the current value, so the switch flips only once the controller publishes the new state.
         * The title string is read once here and reused on every bind.
         */
        private fun createCountdownEnableToggle(context: Context, environment: Environment): ListAdapter {
            with(environment.playerManager.runSettingsController) {
                val title = context.getString(R.string.setting_title_countdown_enable)
                return LayoutSingleRowAdapter(
                        context,
                        R.layout.zr7_setting_row_switch,
                        object : ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                with(SettingsViewProvider) {
                                    view.getTitleView().text = title
                                    // Only the title is shown here, because the slider row below
                                    // carries the duration text.
                                    view.getSubtitleView().visibility = View.GONE
                                    view.getSettingsSwitchView().bindCheckedProperty(countdownEnabled)
                                }
                            }
                        }).apply {
                    setSelectionListener(object : ItemSelectionHandler<Void?> {
                        override fun onSelected(v: Void?) {
                            setCountdownEnabled(!countdownEnabledCurrent)
                        }
                    })
                    // Dividers are off for this row and for the slider, so the two read as one
                    // block under the countdown header.
                    showRowDividers(RowAdapter.RowDividersMode.NONE)
                }
            }
        }

        /**
         * Subtracts the 3-second minimum, divides by the step and rounds to the nearest integer.
         * For example, 10 s gives progress 7 and 60 s gives 57. A value below 3 gives a negative
         * result.
         */
        fun convertCountdownToSliderValue(value: Float): Int {
            return round((value - COUNTDOWN_MINIMUM)
                    / progressFactorCountdown).toInt()
        }

        /**
         * Inverse of the conversion above: progress 7 gives 7 × 1 + 3 = 10 s, and progress 0 gives
         * the 3-second minimum. The result is capped at 60.
         */
        fun convertSliderValueToCountdown(value: Int): Int {
            return Math.min(COUNTDOWN_MAXIMUM, value * progressFactorCountdown + COUNTDOWN_MINIMUM)
        }

        /**
         * Slider row for the countdown length. Each bind places the thumb from the stored seconds
         * and creates a local Source holding the value under the thumb. That Source drives the
         * subtitle text. The controller is written only when the user lets go, so intermediate
         * values while dragging are never stored.
         */
        private fun createSliderForCountdown(context: Context, environment: Environment): ListAdapter {
            val runSettingsController = environment.playerManager.runSettingsController
            val adapter: RowAdapter<Void?> = LayoutSingleRowAdapter(context,
                    R.layout.zr7_setting_row_slider,
                    object : ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            // Read on every bind, so a row bound again starts the slider from the
                            // stored value, not from the one when the adapter was built.
                            val countdownSeconds = runSettingsController.snapshot.countdownSeconds
                            with(SettingsViewProvider) {
                                view.getTitleView().visibility = View.GONE

                                val sliderView = view.getSliderView()
                                // With the current bounds the max is 57, so the slider covers 3 to
                                // 60 seconds in one-second steps.
                                sliderView.max = convertCountdownToSliderValue(COUNTDOWN_MAXIMUM.toFloat())
                                sliderView.progress = convertCountdownToSliderValue(countdownSeconds.toFloat())

                                // Seeded with the stored seconds, so the subtitle shows the right
                                // duration before the user touches the slider.
                                val sliderValue = Source(countdownSeconds)
                                // Each time the Source changes, its seconds are formatted into the
                                // localized summary string.
                                val mappedSliderValue = sliderValue.observable.map(object : Mapper<Int, String> {
                                    override fun map(integer: Int): String {
                                        return String.format(context.getString(R.string.setting_summary_countdown_duration),
                                                integer.toString())
                                    }
                                })
                                view.getSubtitleView().bindTextProperty(mappedSliderValue)

                                // The listener is attached after the progress is set, so
                                // positioning the thumb above does not run it. Rebinding the row
                                // replaces the previous listener along with the Source it wrote
                                // to.
                                sliderView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                                    override fun onProgressChanged(seekBar: SeekBar, progress: Int,
                                                                    fromUser: Boolean) {
                                        // Runs whether or not fromUser is set. It only updates the
                                        // preview value, not the stored setting.
                                        sliderValue.put(convertSliderValueToCountdown(progress))
                                    }

                                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                                        // Stores the last previewed value when the drag ends. The
                                        // 3-second minimum is used only if the Source holds no
                                        // value.
                                        runSettingsController.setCountdownSeconds(sliderValue.observable.current ?:
                                        GeneralSettingsGroups.COUNTDOWN_MINIMUM)
                                    }
                                })
                            }
                        }
                    })
            adapter.showRowDividers(RowAdapter.RowDividersMode.NONE)
            return adapter
        }

        /**
         * Returns the countdown section as three adapters: a header, the enable switch and the
         * duration slider.
         */
        fun createCountdownSection(context: Context, environment: Environment): List<ListAdapter> {
            return ArrayList<ListAdapter>().apply {
                add(LayoutSingleRowAdapter(context,
                        R.layout.zr7_list_item_section_header,
                        object: ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                val title = view.findViewById<TextView>(R.id.list_header_title)
                                // findViewById returns null if the layout lacks this id. In that
                                // case the safe call leaves the header blank instead of throwing.
                                title?.setText(R.string.setting_heading_countdown)
                            }
                        }))
                add(createCountdownEnableToggle(context, environment))
                add(createSliderForCountdown(context, environment))
            }
        }

        /**
         * Notification section: a header followed by the empty-playlist and no-tracking warning
         * switches. Both switches are backed by the interface settings controller.
         */
        internal fun createNotificationSettingsGroup(context: Context, environment: Environment): List<ListAdapter> {
            return ArrayList<ListAdapter>().apply {
                add(LayoutSingleRowAdapter(context,
                        R.layout.zr7_list_item_section_header,
                        object: ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                val title = view.findViewById<TextView>(R.id.list_header_title)
                                title?.setText(R.string.setting_heading_notification)
                            }
                        }))
                add(createEmptyPlaylistSettingsGroup(context, environment))
                add(createNoTrackingSettingsGroup(context, environment))
            }
        }

        /**
         * Switch for spoken item-pickup notices. As in the countdown toggle, the members used
         * inside with resolve on the run settings controller. The switch mirrors
         * itemPickupSpeechSetting, and selecting the row writes the negation of
         * itemPickupSpeechSettingCurrent.
         */
        private fun createItemPickupNotificationSettingsGroup(context: Context, environment: Environment): ListAdapter {
            with(environment.playerManager.runSettingsController) {
                val title = context.getString(R.string.setting_title_item_pickup_speech)
                val subtitle = context.getString(R.string.setting_subtitle_item_pickup_speech)
                return LayoutSingleRowAdapter(context,
                        R.layout.zr7_setting_row_switch,
                        object : ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                with(SettingsViewProvider) {
                                    view.getTitleView().text = title
                                    view.getSubtitleView().text = subtitle
                                    view.getSettingsSwitchView().bindCheckedProperty(itemPickupSpeechSetting)
                                }
                            }
                        }).apply {
                    setSelectionListener(object: ItemSelectionHandler<Void?> {
                        override fun onSelected(v: Void?) {
                            setItemPickupSpeechSetting(!itemPickupSpeechSettingCurrent)
                        }
                    })
                }
            }
        }

        /**
         * Same switch pattern for distance and time notifications, written with an explicit
         * controller reference instead of with. The setter is named
         * setDistTimeNotificationSetting, while the stream and the current value use the longer
         * distanceTime names.
         */
        private fun createDistanceTimeNotificationSettingsGroup(context: Context, environment: Environment): ListAdapter {
            val runSettingsController = environment.playerManager.runSettingsController
            val title = context.getString(R.string.setting_title_dist_time_notifications)
            val subtitle = context.getString(R.string.setting_subtitle_dist_time_notifications)
            return LayoutSingleRowAdapter(context,
                    R.layout.zr7_setting_row_switch,
                    object : ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            with(SettingsViewProvider) {
                                view.getTitleView().text = title
                                view.getSubtitleView().text = subtitle
                                view.getSettingsSwitchView().bindCheckedProperty(
                                        runSettingsController.distanceTimeNotificationSetting)
                            }
                        }
                    }).apply {
                setSelectionListener(object: ItemSelectionHandler<Void?> {
                    override fun onSelected(v: Void?) {
                        runSettingsController.setDistTimeNotificationSetting(
                                !runSettingsController.distanceTimeNotificationSettingCurrent)
                    }
                })
            }
        }

        /**
         * Announcement section: a header, the item-pickup switch, then the distance and time
         * switch.
         */
        internal fun createAnnouncementSettingsGroup(context: Context, environment: Environment): List<ListAdapter> {
            return ArrayList<ListAdapter>().apply {
                add(LayoutSingleRowAdapter(context,
                        R.layout.zr7_list_item_section_header,
                        object: ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                val title = view.findViewById<TextView>(R.id.list_header_title)
                                title?.setText(R.string.setting_heading_announcements)
                            }
                        }))
                add(createItemPickupNotificationSettingsGroup(context, environment))
                add(createDistanceTimeNotificationSettingsGroup(context, environment))
            }
        }

        /**
         * Switch for suppressing the empty-playlist warning. Its state lives in the interface
         * settings controller, not the run settings controller. Selecting the row writes the
         * negation of ignoreEmptyPlaylistCurrent.
         */
        private fun createEmptyPlaylistSettingsGroup(context: Context, environment: Environment): ListAdapter {
            val interfaceSettingsController = environment.playerManager.interfaceSettingsController
            val title = context.getString(R.string.setting_title_ignore_playlist_warning)
            val subtitle = context.getString(R.string.setting_subtitle_ignore_playlist_warning)
            return LayoutSingleRowAdapter(context,
                    R.layout.zr7_setting_row_switch,
                    object : ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            with(SettingsViewProvider) {
                                view.getTitleView().text = title
                                view.getSubtitleView().text = subtitle
                                view.getSettingsSwitchView().bindCheckedProperty(
                                        interfaceSettingsController.ignoreEmptyPlaylist)
                            }
                        }
                    }).apply {
                setSelectionListener(object: ItemSelectionHandler<Void?> {
                    override fun onSelected(v: Void?) {
                        interfaceSettingsController.setIgnoreEmptyPlaylist(
                                !interfaceSettingsController.ignoreEmptyPlaylistCurrent)
                    }
                })
            }
        }

        /**
         * Same switch pattern for the no-tracking warning. It binds ignoreTrackingWarning and
         * flips ignoreTrackingWarningCurrent on selection.
         */
        private fun createNoTrackingSettingsGroup(context: Context, environment: Environment): ListAdapter {
            val interfaceSettingsController = environment.playerManager.interfaceSettingsController
            val title = context.getString(R.string.setting_title_no_tracking_warning)
            val subtitle = context.getString(R.string.setting_subtitle_no_tracking_warning)
            return LayoutSingleRowAdapter(context,
                    R.layout.zr7_setting_row_switch,
                    object : ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            with(SettingsViewProvider) {
                                view.getTitleView().text = title
                                view.getSubtitleView().text = subtitle
                                view.getSettingsSwitchView().bindCheckedProperty(
                                        interfaceSettingsController.ignoreTrackingWarning)
                            }
                        }
                    }).apply {
                setSelectionListener(object: ItemSelectionHandler<Void?> {
                    override fun onSelected(v: Void?) {
                        interfaceSettingsController.setIgnoreTrackingWarning(
                                !interfaceSettingsController.ignoreTrackingWarningCurrent)
                    }
                })
            }
        }

        /**
         * Third-party accounts section: a header plus one multi-row adapter whose items are the
         * integers 0, 1 and 2. Both the bind and the selection handler branch on the item, so a
         * new row needs a new number in items and a matching branch in both when blocks. It takes
         * an Activity because sign-in calls, the package manager lookup and the alert dialog all
         * use it.
         */
        internal fun createGooglePlayConnectionGroup(activity: Activity,
                                                     environment: Environment): List<ListAdapter> {
            return ArrayList<ListAdapter>().apply {
                // 0 for Google Play Games, 1 for Google Fit, 2 for Android Wear.
                val items = ArrayList<Int>(2).apply {
                    add(0)
                    add(1)
                    add(2)
                }

                add(LayoutSingleRowAdapter(activity,
                        R.layout.zr7_list_item_section_header,
                        object: ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                val title = view.findViewById<TextView>(R.id.list_header_title)
                                title?.setText(R.string.setting_heading_third_party_accounts)
                            }
                        }))
                // Title and caption start empty and the checked stream starts null. Each branch
                // overwrites what applies to its item. A missing manager leaves the stream null,
                // while the title and caption are still set.
                add(LayoutRowAdapter(activity, items, R.layout.zr7_setting_row_switch,
                        object : ViewDataBinder<Int> {
                            override fun bind(view: View, integer: Int?) {
                                var title = ""
                                var caption = ""
                                var flowable: Flowable<Boolean>? = null

                                when (integer) {
                                    0 -> {
                                        title = activity.getString(R.string.google_games_signin_title)
                                        caption = activity.getString(R.string.google_games_signin_caption)

                                        val manager = environment.googlePlayGamesManager
                                        manager?.let {
                                            // The switch is checked only when the user has opted
                                            // in and the manager reports being signed in.
                                            // combineLatest emits only after both sources have
                                            // emitted once. LATEST keeps just the newest
                                            // preference value if the downstream falls behind.
                                            flowable = Flowable.combineLatest(
                                                    environment.playerManager.interfaceSettingsController
                                                            .shouldUseGooglePlayGames.toFlowable(BackpressureStrategy.LATEST),
                                                    manager.isSignedInFlow,
                                                    BiFunction { shouldUse: Boolean, isSignedIn: Boolean -> shouldUse && isSignedIn })
                                        }
                                    }
                                    1 -> {
                                        title = activity.getString(R.string.google_fit_signin_title)
                                        caption = activity.getString(R.string.google_fit_signin_caption_no_app)
                                        // getPackageInfo throws NameNotFoundException when the
                                        // package is not installed, so the no-app caption set
                                        // above stays in that case. The caption switches only when
                                        // package info comes back non-null.
                                        try {
                                            val info = activity.packageManager.getPackageInfo(
                                                    "com.google.android.apps.fitness", PackageManager.GET_META_DATA)
                                            if (info != null) {
                                                caption = activity.getString(R.string.google_fit_signin_caption)
                                            }
                                        } catch (ex: PackageManager.NameNotFoundException) {
                                            // Ignore.
                                        }

                                        val manager = environment.googleFitManager
                                        manager?.let {
                                            // Same combination as for Play Games, using the Fit
                                            // opt-in preference and the Fit sign-in stream.
                                            flowable = Flowable.combineLatest(
                                                    environment.playerManager.interfaceSettingsController
                                                            .shouldUseGoogleFit.toFlowable(BackpressureStrategy.LATEST),
                                                    manager.isSignedInFlow,
                                                    BiFunction { shouldUse: Boolean, isSignedIn: Boolean -> shouldUse && isSignedIn })
                                        }
                                    }
                                    2 -> {
                                        val wearManagerCopy = environment.wearManager
                                        // When there is no Wear manager or Wear is unavailable,
                                        // both the row and its switch are disabled and the caption
                                        // invites installation.
                                        if (wearManagerCopy != null && wearManagerCopy.isWearAvailable(activity)) {
                                            caption = "Run stats directly on your wrist!"
                                        }
                                        else {
                                            view.setEnabled(false)
                                            with(SettingsViewProvider) {
                                                view.getSettingsSwitchView().setEnabled(false)
                                            }
                                            caption = "Install Android Wear to get run stats directly on your wrist!"
                                        }

                                        val manager = environment.wearManager
                                        // The switch follows the result of hasConnection when the
                                        // manager returns one. Otherwise the stream is null.
                                        if (manager != null) {
                                            val wearEnabled = manager.hasConnection(activity)
                                            if (wearEnabled != null)
                                                flowable = wearEnabled.toFlowable()
                                            else
                                                flowable = null
                                        }
                                        else {
                                            flowable = null
                                        }

                                        // Set before the shared binding below, so all three items
                                        // apply their title, caption and stream through the same
                                        // block.
                                        title = "Android Wear"
                                    }
                                }

                                with (SettingsViewProvider) {
                                    view.getTitleView().text = title
                                    view.getSubtitleView().text = caption
                                    view.getSettingsSwitchView().bindCheckedProperty(flowable)
                                }
                            }
                        }).apply {
                    // Selecting a row toggles that account. While its manager is connecting, a
                    // toast asks the user to wait. Otherwise a signed-out account records the
                    // opt-in and starts sign-in, and a signed-in one records the opt-out and signs
                    // out. The switch then updates from the streams bound above, not from this
                    // handler.
                    setSelectionListener(object : ItemSelectionHandler<Int> {
                        override fun onSelected(integer: Int?) {
                            when (integer) {
                                0 -> {
                                    environment.googlePlayGamesManager?.let {
                                        if (it.isConnecting) {
                                            Toast.makeText(activity, "Please wait!", Toast.LENGTH_SHORT).show()
                                        }
                                        else {
                                            if (!it.isSignedInNow) {
                                                environment.playerManager.interfaceSettingsController
                                                        .setShouldUseGooglePlayGames(true)
                                                // subscribe() with no callbacks only starts the
                                                // sign-in task. No result or error is handled here.
                                                it.explicitSignInTask(activity).subscribe()
                                            }
                                            else {
                                                environment.playerManager.interfaceSettingsController
                                                        .setShouldUseGooglePlayGames(false)
                                                // Passes true only when there is no Fit manager or
                                                // Fit is not signed in. The Fit branch below does
                                                // the same check against Play Games.
                                                it.signOut(!(environment.googleFitManager?.isSignedInNow ?: false))
                                            }
                                        }
                                    }
                                }
                                1 -> {
                                    environment.googleFitManager?.let {
                                        if (it.isConnecting) {
                                            Toast.makeText(activity, "Please wait!", Toast.LENGTH_SHORT).show()
                                        }
                                        else {
                                            if (!it.isSignedInNow) {
                                                environment.playerManager.interfaceSettingsController
                                                        .setShouldUseGoogleFit(true)
                                                // Once sign-in completes, the Action asks the Fit
                                                // manager to check the activity recognition
                                                // permission. Inside the Action, it still refers to
                                                // the Fit manager, because Action takes no
                                                // parameter.
                                                it.explicitSignIn(activity).subscribe(
                                                        Action { it.checkActivityRecognitionPermission() })
                                            }
                                            else {
                                                environment.playerManager.interfaceSettingsController
                                                        .setShouldUseGoogleFit(false)
                                                // Mirror of the Play Games case: passes true only
                                                // when there is no Play Games manager or it is not
                                                // signed in.
                                                it.signOut(!(environment.googlePlayGamesManager?.isSignedInNow ?: false))
                                            }
                                        }
                                    }
                                }
                                2 -> {
                                    environment.wearManager?.let {
                                        // Selecting the Wear row only checks the connection and
                                        // changes no setting. Inside the Consumer, it is the
                                        // Boolean result, shadowing the manager. When there is no
                                        // connection a dialog explains it. The finishing and
                                        // destroyed checks keep the dialog from being shown on an
                                        // activity that is going away.
                                        it.hasConnection(activity)?.subscribe(Consumer {
                                            if (!it && !activity.isFinishing && !activity.isDestroyed) {
                                                AlertDialog.Builder(activity)
                                                        .setMessage(R.string.no_wear_devices_connected_error)
                                                        .setNeutralButton(android.R.string.ok, null)
                                                        .create()
                                                        .show()
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    })
                })
            }
        }

        /**
         * Subtracts 0.1, divides by 0.01 and rounds. For example, 1.0 gives 90 and 0.75 gives 65.
         * Rounding absorbs float error, since 0.9 / 0.01 in floats is not exactly 90.
         */
        fun convertMusicVolumeToSliderValue(value: Float): Int {
            return round(
                    (value - minMusicVolume) / progressFactorMusicVolume).toInt()
        }

        /**
         * Inverse of the conversion above: progress 65 gives 0.65 + 0.1 = 0.75. Capping at 1 also
         * absorbs float error at progress 90.
         */
        fun convertSliderValueToMusicVolume(value: Int): Float {
            return Math.min(maxMusicVolume, value * progressFactorMusicVolume + minMusicVolume)
        }

        /**
         * Music volume slider, built like the countdown slider. The stored volume places the
         * thumb, and a local Source tracks the value while dragging and feeds the percentage
         * subtitle. The controller is written when the drag stops.
         */
        private fun createSliderForMusicVolume(context: Context, environment: Environment): ListAdapter {
            val runSettingsController = environment.playerManager.runSettingsController
            return LayoutSingleRowAdapter(context,
                    R.layout.zr7_setting_row_slider,
                    object : ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            // With no stored volume this uses 0.5, which is slider progress 40. The
                            // value is read on every bind, so a row bound again shows the stored one.
                            val currentVolume = runSettingsController.snapshot.musicVolume.current ?: 0.5f
                            with(SettingsViewProvider) {
                                view.getTitleView().text = context.getText(R.string.setting_summary_music_volume)

                                val sliderView = view.getSliderView()
                                // With the current range this gives 90 steps.
                                sliderView.max = convertMusicVolumeToSliderValue(maxMusicVolume)
                                sliderView.progress = convertMusicVolumeToSliderValue(currentVolume)

                                val sliderValue = Source(currentVolume)
                                val mappedSliderValue = sliderValue.observable.map(object: Mapper<Float, String> {
                                    override fun map(value: Float): String {
                                        // The subtitle shows a whole percent: 0.75 becomes 75, and
                                        // progress 0 shows 10.
                                        return context.getString(R.string.setting_summary_music_volume_value,
                                                round(value * 100).toInt())
                                    }
                                })
                                view.getSubtitleView().bindTextProperty(mappedSliderValue)

                                sliderView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                                    override fun onProgressChanged(seekBar: SeekBar, progress: Int,
                                                                    fromUser: Boolean) {
                                        sliderValue.put(convertSliderValueToMusicVolume(progress))
                                    }

                                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                                        // Nothing is stored if the Source holds no value. Unlike
                                        // the countdown slider, there is no fallback.
                                        sliderValue.observable.current?.let {
                                            runSettingsController.setMusicVolume(it)
                                        }
                                    }
                                })
                            }
                        }
                    })
        }

        /**
         * Music section: a header reusing the volume title string, followed by the volume slider.
         */
        fun createMusicSettingsGroup(context: Context, environment: Environment): List<ListAdapter> {
            return ArrayList<ListAdapter>().apply {
                add(LayoutSingleRowAdapter(context,
                        R.layout.zr7_list_item_section_header,
                        object: ViewDataBinder<Void?> {
                            override fun bind(view: View, v: Void?) {
                                val title = view.findViewById<TextView>(R.id.list_header_title)
                                title?.setText(R.string.setting_title_music_volume)
                            }
                        }))
                add(createSliderForMusicVolume(context, environment))
            }
        }

        /**
         * Sharing section: a header and one radio-button adapter with a row for each route share
         * mode.
         */
        internal fun createShareRouteGroup(context: Context, environment: Environment): List<ListAdapter> {
            val results = ArrayList<ListAdapter>()
            val shareSettingsController = environment.playerManager.shareSettingsController
            val routeShareModeBinder = ShareRouteModeMapper(context)

            results.add(LayoutSingleRowAdapter(context,
                    R.layout.zr7_list_item_section_header,
                    object: ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            val title = view.findViewById<TextView>(R.id.list_header_title)
                            title?.setText(R.string.setting_heading_sharing)
                        }
                    }))

            // Row order follows this list: ASK, ALWAYS, NEVER.
            val routeItems = ArrayList<ShareSettingsRecord.RouteShareMode>().apply {
                add(ShareSettingsRecord.RouteShareMode.ASK)
                add(ShareSettingsRecord.RouteShareMode.ALWAYS)
                add(ShareSettingsRecord.RouteShareMode.NEVER)
            }

            val adapter = LayoutRowAdapter(context,
                    routeItems,
                    R.layout.zr4_setting_row_radiobutton,
                    object: ViewDataBinder<ShareSettingsRecord.RouteShareMode?> {
                        override fun bind(view: View, routeModeItem: ShareSettingsRecord.RouteShareMode?) {
                            // The mapper yields a pair whose first value is the title and second
                            // is the subtitle. A null item passes null to both.
                            val bindingInfo = routeModeItem?.let { routeShareModeBinder.map(it) }

                            with(SettingsViewProvider) {
                                view.getTitleView().setText(bindingInfo?.first)
                                view.getSubtitleView().setText(bindingInfo?.second)
                                // Each row's radio button watches the shared mode stream and is
                                // checked only when that mode equals this row's mode. Choosing one
                                // row therefore unchecks the others once the controller publishes.
                                view.getRadioButtonView().bindCheckedProperty(
                                        shareSettingsController.routeShareMode.map(object: Function<ShareSettingsRecord.RouteShareMode, Boolean> {
                                            override fun apply(routeShareMode: ShareSettingsRecord.RouteShareMode): Boolean {
                                                return routeShareMode == routeModeItem
                                            }
                                        }))
                            }
                        }
                    })
            adapter.setSelectionListener(object: ItemSelectionHandler<ShareSettingsRecord.RouteShareMode?> {
                override fun onSelected(routeModeItem: ShareSettingsRecord.RouteShareMode?) {
                    // Rows come from routeItems, which holds no nulls, so the non-null assertion
                    // holds for them.
                    shareSettingsController.setRouteShareMode(routeModeItem!!)
                }
            })
            results.add(adapter)
            return results
        }

        /**
         * Distance unit section: a header and radio rows for metric and imperial. The rows are
         * backed by the distanceUnit stream of the run settings controller.
         */
        internal fun createDistanceUnitSettingsGroup(context: Context, environment: Environment): List<ListAdapter> {
            val currentController = environment.playerManager.runSettingsController
            val distanceUnitBinder = DistanceUnitToNameMapper(context)

            val results = ArrayList<ListAdapter>()
            val units = ArrayList<UNIT_STANDARD>().apply {
                add(UNIT_STANDARD.METRIC)
                add(UNIT_STANDARD.IMPERIAL)
            }

            results.add(LayoutSingleRowAdapter(context,
                    R.layout.zr7_list_item_section_header,
                    object: ViewDataBinder<Void?> {
                        override fun bind(view: View, v: Void?) {
                            val title = view.findViewById<TextView>(R.id.list_header_title)
                            title?.setText(R.string.setting_title_distance_units)
                        }
                    }
            ))
            results.add(LayoutRowAdapter(context,
                    units,
                    R.layout.zr4_setting_row_radiobutton,
                    object: ViewDataBinder<UNIT_STANDARD?> {
                        override fun bind(view: View, units: UNIT_STANDARD?) {
                            with(SettingsViewProvider) {
                                view.getSubtitleView().visibility = View.GONE
                                // Clicks use a listener set on the row view during bind, not
                                // setSelectionListener. Setting it on each bind keeps a reused
                                // view writing the unit it currently shows.
                                view.setOnClickListener(object: View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        currentController.setDistanceUnit(units!!)
                                    }
                                })
                                // Checked when the controller's unit equals this row's unit, so
                                // the two rows stay mutually exclusive.
                                view.getRadioButtonView().bindCheckedProperty(
                                        currentController.distanceUnit.map<Boolean>(object: Mapper<UNIT_STANDARD, Boolean> {
                                            override fun map(value: UNIT_STANDARD): Boolean {
                                                return units == value
                                            }
                                        })
                                )
                                // The non-null assertion matches the units list, which holds only
                                // METRIC and IMPERIAL.
                                view.getTitleView().text = distanceUnitBinder.map(units!!)
                            }
                        }
                    }))
            return results
        }
    }
}
