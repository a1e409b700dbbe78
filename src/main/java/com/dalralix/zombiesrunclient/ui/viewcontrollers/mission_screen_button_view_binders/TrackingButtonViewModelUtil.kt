/*
 * Builds the mission screen's tracking button and the bottom sheet of tracking settings, reading
 * and writing every value through the player's RunSettingsController. trackingSettingsButtonModel
 * turns the controller's reactive tracking streams into icon, caption and availability Flowables.
 * Its tap handler inflates the sheet layout and fills it through loadTrackingSettingsContent. That
 * method wires a master switch and a sectioned RecyclerView whose list of adapters is rebuilt on
 * each tracking-mode change: the mode radio rows, plus a stride row for ACCEL or a pace row for
 * CONSTANT. Choosing GPS passes through a location-permission check first, and stride and pace are
 * edited in picker dialogs that save only on a positive result.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.dalralix.gameengine.dimensioned_number.DimensionedNumber
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import com.dalralix.gameengine.dimensioned_number.dimensions.Length
import com.dalralix.gameengine.dimensioned_number.dimensions.Time
import com.dalralix.gameengine.dimensioned_number.units.Foot
import com.dalralix.gameengine.dimensioned_number.units.Inch
import com.dalralix.gameengine.dimensioned_number.units.Kilometer
import com.dalralix.gameengine.dimensioned_number.units.Meter
import com.dalralix.gameengine.dimensioned_number.units.Mile
import com.dalralix.gameengine.dimensioned_number.units.Minute
import com.dalralix.gameengine.dimensioned_number.units.Second
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.DividerItemDecoration
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterSectionDividerRow
import com.dalralix.listview.RecyclerAdapterSectioned
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import com.dalralix.zombiesrunclient.ui.dialogs.CustomLayoutDialogManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.fragments.controllers.PacePickerController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingBooleanRowViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingRadioRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingStringRowViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingTextRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StridePickerController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter
import com.dalralix.zombiesrunclient.utils.number.NumberFormatterStyle

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3

import java.lang.ref.WeakReference

/**
 * Stateless holder; each call builds fresh streams, adapters and dialogs from the Environment it
 * is given, so nothing is shared between sheets except the RunSettingsController.
 */
object TrackingButtonViewModelUtil {

    // Shows the tracking settings in a bottom sheet.
    fun showBottomSheetDialog(environment: Environment, activity: Activity) {
        val inflater = activity.layoutInflater
        val bottomSheetView = inflater.inflate(R.layout.zr9_mission_settings_bottom_sheet, null)
        // The content is bound into the inflated view before the dialog takes it, so the list and
        // master switch are ready when the sheet first draws.
        loadTrackingSettingsContent(environment, activity, bottomSheetView)

        // Show the sheet fully expanded
        val bottomDialog = BottomSheetDialog(activity, R.style.TransparentBackgroundDialog)
        bottomDialog.setContentView(bottomSheetView)
        // Set before show(); otherwise the sheet opens at its default collapsed peek height and
        // the lower rows sit below the fold.
        bottomDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomDialog.show()
    }

    //region Internals
    private fun getSectionDivider(): RecyclerAdapterSectionDividerRow {
        // Section break placed between the mode radio group and the stride or pace group in
        // loadTrackingSettingsContent.
        return RecyclerAdapterSectionDividerRow(null)
    }
    //endregion


    //region Mission Screen Button View Model

    fun trackingSettingsButtonModel(
        environment: Environment,
        activity: Activity,
        inflater: LayoutInflater,
        missionSpecifier: Flowable<MissionSpecifier>,
        missionContentAvailable: Flowable<Boolean>,
        missionUnlocked: Flowable<Boolean>
    ): MissionScreenButtonModel {
        // Weak refs to avoid leaking the activity and inflater.
        val activityReference = WeakReference<Activity>(activity)
        // Both references are read inside the caption map and the tap listener, which outlive this
        // call as long as the button model is held.
        val inflaterReference = WeakReference<LayoutInflater>(inflater)

        val runSettingsController = environment.getPlayerManager().runSettingsController

        val trackingEnabled = runSettingsController.trackingEnabledRx
        // Drawable choice follows only the enabled flag, not the mode, so the icon shows "on" even
        // when enabled with mode NONE.
        val icon = trackingEnabled.map { enabled ->
            if (enabled)
                return@map R.drawable.mission_tracking_on
            else
                return@map R.drawable.mission_tracking_off
        }

        // Show the GPS alert, if needed, whenever we observe GPS mode.
        val trackingMode = runSettingsController.trackingModeRx.doOnNext { mode ->
            if (mode == RunSettings.TRACKING_MODE.GPS) {
                // Runs as a side effect of the mode stream, so it fires on every GPS emission seen
                // while the caption is subscribed, not only on a change; whether the alert repeats
                // is left to showGpsAlertIfNeeded. Nothing is shown once the activity is gone.
                activityReference.get()?.let { DialogHelper.showGpsAlertIfNeeded(it) }
            }
        }

        // combineLatest emits nothing until both streams have produced a value, then re-evaluates
        // on either change. The disabled flag wins over the mode: enabled=false with GPS gives the
        // no-tracking text, enabled=true with CONSTANT gives the constant-tracking text, and NONE
        // gives no-tracking either way.
        val caption = Observable.combineLatest(trackingEnabled, trackingMode,
            BiFunction { isRunTrackingEnabled: Boolean, mode: RunSettings.TRACKING_MODE ->
                if (!isRunTrackingEnabled) {
                    return@BiFunction R.string.mission_screen_no_tracking
                } else {
                    when (mode) {
                        RunSettings.TRACKING_MODE.NONE -> return@BiFunction R.string.mission_screen_no_tracking
                        RunSettings.TRACKING_MODE.ACCEL -> return@BiFunction R.string.mission_screen_step_tracking
                        RunSettings.TRACKING_MODE.CONSTANT -> return@BiFunction R.string.mission_screen_constant_tracking
                        RunSettings.TRACKING_MODE.GPS -> return@BiFunction R.string.mission_screen_gps_tracking
                        RunSettings.TRACKING_MODE.DEBUG -> return@BiFunction R.string.mission_screen_debug_tracking
                    }
                }
            }
        ).map { stringRes ->
            activityReference.get()?.getString(stringRes) ?: ""
        }

        // The button is usable only when all three hold; for example content available and
        // unlocked but a home-workout mission gives false. Like the caption, nothing is emitted
        // until all three sources have emitted once.
        val availableProvider = Flowable.combineLatest(
            missionContentAvailable, missionUnlocked, missionSpecifier,
            Function3 { contentAvailable: Boolean, unlocked: Boolean, specifier: MissionSpecifier ->
                contentAvailable && unlocked && (!specifier.mission.isHomeWorkout)
            }
        )

        // LATEST keeps only the newest icon or caption if the subscriber falls behind, which is
        // enough because only the current state is ever displayed.
        val iconProp = icon.toFlowable(BackpressureStrategy.LATEST)
        val captionProp = caption.toFlowable(BackpressureStrategy.LATEST)

        val tap = View.OnClickListener {
            // Same steps as showBottomSheetDialog, but through the weak references; if either the
            // activity or the inflater has been collected the tap does nothing.
            val tapActivity = activityReference.get() ?: return@OnClickListener
            val inflater = inflaterReference.get() ?: return@OnClickListener

            val view = inflater.inflate(R.layout.zr9_mission_settings_bottom_sheet, null)
            loadTrackingSettingsContent(environment, tapActivity, view)

            // Show the sheet fully expanded
            val bottomDialog = BottomSheetDialog(tapActivity, R.style.TransparentBackgroundDialog)
            bottomDialog.setContentView(view)
            bottomDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomDialog.show()
        }

        // The tooltip type and HTML string tie this button to the tracking tooltip, while the
        // title resource is the settings screen's tracking title.
        return MissionScreenButtonModel(
            iconProp, R.string.setting_screen_title_tracking, captionProp,
            availableProvider, tap, PlayerManager.ToolTipType.TRACKING, R.string.setting_tracking_tooltip_html
        )
    }

    /**
     * Fills an already-inflated settings sheet view; it must contain R.id.recycler_view, since the
     * !! below throws otherwise. Can be used by showBottomSheetDialog or the button tap.
     */
    fun loadTrackingSettingsContent(
        environment: Environment,
        activity: Activity,
        view: View
    ) {
        val runSettingsController = environment.getPlayerManager().runSettingsController

        // When the master switch is toggled we need to flip the tracking enabled setting.
        val onCheckedChanged = View.OnClickListener {
            // Current values are read at click time rather than captured when the sheet is built,
            // so the toggle reflects any change made since the sheet opened.
            val isEnabled = runSettingsController.trackingEnabledCurrent
            val trackingMode = runSettingsController.trackingModeCurrent

            // If we are turning on for the first time make sure we've got a tracking mode beyond NONE.
            if (!isEnabled && trackingMode == RunSettings.TRACKING_MODE.NONE) {
                // The mode is set before enabling, so the enabled flag is never turned on while
                // paired with NONE. For example disabled with NONE becomes ACCEL and then enabled;
                // disabled with GPS keeps GPS.
                runSettingsController.setTrackingMode(RunSettings.TRACKING_MODE.ACCEL)
            }

            runSettingsController.setTrackingEnabled(!isEnabled)
        }

        // Setup the master switch.
        val isTrackingEnabled = runSettingsController.trackingEnabledRx
        // Receives both the current value and the stream: the first sets the switch state
        // immediately, the second keeps it in sync with later changes.
        MissionSettingButtonModelUtil.createMasterSwitch(
            view, R.string.setting_tracking_title,
            R.drawable.zr9_setting_icon_tracking, R.string.setting_tracking_promo_message,
            runSettingsController.trackingEnabledCurrent, isTrackingEnabled,
            onCheckedChanged
        )

        // One instance is shared by every list emitted below, so the radio rows persist across
        // mode changes while only the trailing group is swapped.
        val trackingSourceAdapter = createTrackingSourceAdapter(activity, environment)

        // startWith supplies the current mode so the list fills at once; distinctUntilChanged
        // skips rebuilding when the same mode is emitted again. Each distinct change does build a
        // new stride or pace adapter. Example: ACCEL gives [modes, divider, stride], CONSTANT
        // gives [modes, divider, pace], GPS gives [modes] alone.
        val adapters = runSettingsController.trackingModeRx.startWith(runSettingsController.trackingModeCurrent)
            .distinctUntilChanged()
            .map<List<RecyclerView.Adapter<*>>>(Function<RunSettings.TRACKING_MODE, List<RecyclerView.Adapter<*>>> { mode ->
                if (mode === RunSettings.TRACKING_MODE.ACCEL) {
                    trackingSourceAdapter.showRowDividers(DividerItemDecoration.Mode.ALL_BUT_LAST_ROW)
                    return@Function listOf(
                        trackingSourceAdapter,
                        getSectionDivider(),
                        createStrideLengthGroup(environment)
                    )
                } else if (mode === RunSettings.TRACKING_MODE.CONSTANT) {
                    trackingSourceAdapter.showRowDividers(DividerItemDecoration.Mode.ALL_BUT_LAST_ROW)
                    return@Function listOf(
                        trackingSourceAdapter,
                        getSectionDivider(),
                        createPaceGroup(view.context, environment)
                    )
                } else {
                    // The divider mode is the same in every branch, so the source adapter's look
                    // does not depend on which group follows it.
                    trackingSourceAdapter.showRowDividers(DividerItemDecoration.Mode.ALL_BUT_LAST_ROW)
                    return@Function listOf<RecyclerView.Adapter<*>>(trackingSourceAdapter)
                }
            })
            .toFlowable(BackpressureStrategy.LATEST)

        val listView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Setup the divider
        val dividerColor = ContextCompat.getColor(listView!!.getContext(), R.color.zr9_list_divider)
        val dividerDrawable = ColorDrawable(dividerColor)
        listView!!.addItemDecoration(DividerItemDecoration(dividerDrawable))

        // The sectioned adapter receives the Flowable of adapter lists and shows whichever list it
        // last received.
        listView!!.adapter = RecyclerAdapterSectioned(adapters)
        listView!!.setLayoutManager(LinearLayoutManager(listView!!.getContext()))
    }

    /**
     * Builds the radio group of tracking sources; the click handler needs an Activity because GPS
     * goes through the permission flow.
     */
    fun createTrackingSourceAdapter(context: Activity, environment: Environment): RecyclerAdapterRow<*, *> {
        val trackingModes = ArrayList<RunSettings.TRACKING_MODE>()
        // This list fixes the rows and their order: GPS, then ACCEL, then CONSTANT.
        trackingModes.add(RunSettings.TRACKING_MODE.GPS)
        trackingModes.add(RunSettings.TRACKING_MODE.ACCEL)
        trackingModes.add(RunSettings.TRACKING_MODE.CONSTANT)

        val runSettingsController = environment.getPlayerManager().runSettingsController

        val models = ArrayList<SettingBooleanRowViewModel>()
        trackingModes.forEachIndexed { _, mode ->
            // Generate model
            val titleRes: Int
            val summaryRes: Int
            // Maps each offered mode to its title and summary strings; a mode with no branch
            // aborts building the adapter with a RuntimeException.
            when (mode) {
                RunSettings.TRACKING_MODE.ACCEL -> {
                    titleRes = R.string.setting_title_accelerometer
                    summaryRes = R.string.setting_summary_accelerometer
                }
                RunSettings.TRACKING_MODE.DEBUG -> {
                    titleRes = R.string.setting_title_debug
                    summaryRes = R.string.setting_summary_debug
                }
                RunSettings.TRACKING_MODE.CONSTANT -> {
                    titleRes = R.string.setting_title_constant_speed
                    summaryRes = R.string.setting_summary_constant_speed
                }
                RunSettings.TRACKING_MODE.GPS -> {
                    titleRes = R.string.setting_title_gps
                    summaryRes = R.string.setting_summary_gps
                }
                else -> throw RuntimeException("unexpected tracking mode $mode")
            }

            // Each row's checked state is the shared mode stream compared against its own mode, so
            // at most one row is checked, and none while the mode is NONE.
            models.add(SettingBooleanRowViewModel(
                titleRes,
                summaryRes,
                null,
                runSettingsController.trackingModeRx.map { settingMode -> settingMode == mode },
                View.OnClickListener {
                    // GPS mode needs the location permission first.
                    if (mode === RunSettings.TRACKING_MODE.GPS) {
                        // GPS is only stored after the permission check succeeds; ACCEL and
                        // CONSTANT take effect immediately.
                        requestPermissionAndSetGPSMode(context, runSettingsController)
                    } else {
                        runSettingsController.setTrackingMode(mode)
                    }
                }))
        }

        // The model list is emitted once and never replaced; rows change their look only through
        // each model's own checked stream. Both comparison lambdas use model equality.
        return RecyclerAdapterRow(
            Flowable.just(models),
            SettingRadioRowViewHolderGenerator(),
            { lhs: SettingBooleanRowViewModel, rhs: SettingBooleanRowViewModel -> lhs == rhs },
            { lhs: SettingBooleanRowViewModel, rhs: SettingBooleanRowViewModel -> lhs == rhs })
    }

    /**
     * Builds a single-row section showing the stride length, editable through a picker dialog.
     */
    fun createStrideLengthGroup(environment: Environment): RecyclerAdapterRow<*, *> {
        val runSettingsController = environment.getPlayerManager().runSettingsController

        // Both inputs start with their current values and drop repeats, so combineLatest can emit
        // right away and reformats only on a real change.
        val strideLength = runSettingsController.strideLengthRx
            .startWith(runSettingsController.strideLengthCurrent).distinctUntilChanged()
        val distanceUnit = runSettingsController.distanceUnitRx
            .startWith(runSettingsController.distanceUnitCurrent).distinctUntilChanged()
        // The stride is held in meters and only converted for display: IMPERIAL shows feet and
        // inches without unit symbols, any other standard shows meters with symbols. For instance
        // 0.762 m is 2 ft 6 in under IMPERIAL. A new formatter and style are built per emission.
        val strideLengthText = Observable.combineLatest(
            strideLength, distanceUnit,
            BiFunction { strideLengthMeters: Double, strideUnit: RunSettings.UNIT_STANDARD ->
                val formatter = NumberFormatter()
                val style = NumberFormatterStyle()
                formatter.defineStyle(style, Length())

                when (strideUnit) {
                    RunSettings.UNIT_STANDARD.IMPERIAL -> {
                        style.setStyle("unitless")
                        style.setRequiredUnits(listOf(Foot(), Inch()))
                        formatter.stringFromNumber(Distance(strideLengthMeters))
                    }
                    else -> {
                        style.setStyle("symbolic")
                        style.setRequiredUnits(listOf(Meter()))
                        formatter.stringFromNumber(Distance(strideLengthMeters))
                    }
                }
            })

        val onClick = View.OnClickListener onClickButton@{ v ->
            val context = v.context
            val stridePicker = StridePickerController(context)
            // The picker is seeded with the stored meters and unit at click time, so it opens on
            // the value now saved.
            stridePicker.setStrideLength(
                runSettingsController.strideLengthCurrent,
                runSettingsController.distanceUnitCurrent
            )

            val title = v.getContext().getString(R.string.setting_title_stride_length)
            val dialog = CustomLayoutDialogManager(
                context, title,
                null, stridePicker.view
            )
            dialog.observable.addObserver { dialogResult ->
                if (dialogResult === DialogResult.POSITIVE) {
                    // Only a POSITIVE result writes the picker's value back; any other result
                    // leaves the stored stride untouched.
                    runSettingsController.setStrideLength(stridePicker.strideLength)
                }
            }
            dialog.show()
        }

        // Create the model
        val models = ArrayList<SettingStringRowViewModel>()
        val model = SettingStringRowViewModel(
            R.string.setting_title_stride_length, R.string.setting_summary_stride_length, null, strideLengthText, onClick
        )

        models.add(model)

        // Create the adapter
        val adapter = RecyclerAdapterRow(
            Flowable.just(models),
            SettingTextRowViewHolderGenerator(),
            { lhs: SettingStringRowViewModel, rhs: SettingStringRowViewModel -> lhs == rhs },
            { lhs: SettingStringRowViewModel, rhs: SettingStringRowViewModel -> lhs == rhs })

        // With one row, ALL_BUT_LAST_ROW draws no divider inside this section.
        adapter.showRowDividers(DividerItemDecoration.Mode.ALL_BUT_LAST_ROW)
        return adapter
    }

    /**
     * Builds a single-row section showing the constant-speed pace; the context argument is used
     * both for label strings and for the picker dialog.
     */
    fun createPaceGroup(context: Context, environment: Environment): RecyclerAdapterRow<*, *> {
        val runSettingsController = environment.getPlayerManager().runSettingsController

        // Pace is stored per kilometer; like the stride row, both inputs start with their current
        // values and drop repeats.
        val paceMetric = runSettingsController.paceMetricRx
            .startWith(runSettingsController.paceMetricCurrent).distinctUntilChanged()
        val distanceUnit = runSettingsController.distanceUnitRx
            .startWith(runSettingsController.distanceUnitCurrent).distinctUntilChanged()
        val paceMetricText = Observable.combineLatest(
            paceMetric, distanceUnit,
            BiFunction { paceValueMetric: Double, paceUnit: RunSettings.UNIT_STANDARD ->
                val formatter = NumberFormatter()
                val style = NumberFormatterStyle()
                formatter.defineStyle(style, Time())
                style.setStyle("unitless")
                // Minutes and seconds are the units the formatter may use for the time, with the
                // distance label appended after a space.
                style.setPossibleUnits(listOf(Minute(), Second()))

                val value: String
                when (paceUnit) {
                    RunSettings.UNIT_STANDARD.IMPERIAL -> {
                        val paceImperial =
                            paceValueMetric * (Mile().getSIValue() / Kilometer().getSIValue())
                        value = (formatter.stringFromNumber(DimensionedNumber(Time(), paceImperial)) + " "
                                + context.getString(R.string.mins_miles_label_short))
                    }
                    else -> {
                        value = (formatter.stringFromNumber(DimensionedNumber(Time(), paceValueMetric)) + " "
                                + context.getString(R.string.mins_km_label_short))
                    }
                }
                value
            })

        val onClick = View.OnClickListener {
            // Unlike the stride row, this uses the context captured when the group was built
            // rather than the clicked view's context.
            val paceController = PacePickerController(context)
            paceController.setPace(
                runSettingsController.paceMetricCurrent,
                runSettingsController.distanceUnitCurrent
            )

            val title = context.getString(R.string.setting_title_pace)
            val dialog = CustomLayoutDialogManager(context, title, null, paceController.view)
            dialog.observable.addObserver { dialogResult ->
                if (dialogResult === DialogResult.POSITIVE) {
                    // As with stride, the picker's pace is saved only when the dialog ends with
                    // POSITIVE.
                    runSettingsController.setPaceMetric(paceController.pace)
                }
            }
            dialog.show()
        }

        // Create the model
        val models = ArrayList<SettingStringRowViewModel>()
        val model = SettingStringRowViewModel(
            R.string.setting_title_pace, null, null, paceMetricText, onClick
        )

        models.add(model)

        // Create the adapter
        val adapter = RecyclerAdapterRow(
            Flowable.just(models),
            SettingTextRowViewHolderGenerator(),
            { lhs: SettingStringRowViewModel, rhs: SettingStringRowViewModel -> lhs == rhs },
            { lhs: SettingStringRowViewModel, rhs: SettingStringRowViewModel -> lhs == rhs })

        adapter.showRowDividers(DividerItemDecoration.Mode.ALL_BUT_LAST_ROW)
        return adapter
    }
    //endregion

    //region Misc
    fun requestPermissionAndSetGPSMode(
        activity: Activity,
        runSettingsController: RunSettingsController
    ) {
        // The activity must also implement PermissionReceiverRegister or the cast throws
        // ClassCastException. The first runnable stores GPS mode; the second sends the user to
        // this app's system details screen, where the permission can be changed.
        PermissionHelper.checkLocationPermissions(
            activity, activity as PermissionReceiverRegister,
            Runnable { runSettingsController.setTrackingMode(RunSettings.TRACKING_MODE.GPS) },
            Runnable {
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // NEW_TASK lets the system settings screen open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A package-scheme URI with this app's package name selects which app's
                    // details page the settings screen shows.
                    val uri = Uri.fromParts("package", activity.getPackageName(), null)
                    intent.data = uri

                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Fallback when no activity can handle the settings intent; the main layout id
                    // must exist in the current activity, since the !! throws otherwise.
                    val mainLayout = activity.findViewById<View>(R.id.activity_zombies_run_main)
                    Snackbar.make(mainLayout!!, R.string.permission_location_activity_missing, Snackbar.LENGTH_SHORT).show()
                }
            }
        )
    }
    //endregion

}
