/*
 * Builds the settings-list rows for tracking source, pace and stride length, and wires each row to
 * the shared RunSettingsController from the Environment's player manager. Row views are found
 * through SettingsViewProvider and bound to observable settings, so the shown values follow the
 * controller rather than being read once. Selection listeners write values back: a tracking mode
 * is set directly or only after a location-permission flow, and pace and stride are saved from a
 * picker dialog only when it closes with a positive result. The tracking-source factory needs an
 * Activity that also implements PermissionReceiverRegister, because the permission path casts it.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.CompoundButtonProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import com.dalralix.zombiesrunclient.settings.mappers.PaceMapper
import com.dalralix.zombiesrunclient.settings.mappers.StrideLengthMapper
import com.dalralix.zombiesrunclient.settings.mappers.TrackingModeEqualityMapper
import com.dalralix.zombiesrunclient.settings.mappers.TrackingModeMapper
import com.dalralix.zombiesrunclient.ui.dialogs.CustomLayoutDialogManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult

/**
 * The class adds no instance state; every factory lives in the companion object, so callers use it
 * without creating an instance.
 */
class TrackingSettingsGroups : HeaderFooterBasedGroup() {
    companion object {
        val TAG = "TrackingSettingsGroups"
        /**
         * Constant switch: while false, the debug logging in the pace dialog's save path never
         * runs.
         */
        private const val DLOG = false

        /**
         * Returns a radio-button list with one row per tracking mode. Each row's checked state is
         * tied to the controller's trackingMode, so a mode set later, such as after a GPS grant,
         * updates the rows without a rebind here.
         */
        fun createTrackingSourceGroup(context: Activity, environment: Environment): LayoutRowAdapter<*> {
            val runSettingsController = environment.playerManager.runSettingsController
            val mapper = TrackingModeMapper(context)

            // The insertion order sets the row order on screen: GPS, then ACCEL, then CONSTANT.
            val availableModes = ArrayList<RunSettings.TRACKING_MODE>()
            availableModes.add(RunSettings.TRACKING_MODE.GPS)
            availableModes.add(RunSettings.TRACKING_MODE.ACCEL)
            availableModes.add(RunSettings.TRACKING_MODE.CONSTANT)

            val trackingSourceGroup = LayoutRowAdapter<RunSettings.TRACKING_MODE>(context, availableModes, R.layout.zr4_setting_row_radiobutton, object : ViewDataBinder<RunSettings.TRACKING_MODE> {
                override fun bind(view: View, value: RunSettings.TRACKING_MODE) {
                    // The mapper returns a pair for each mode, with the title in first and the
                    // subtitle in second. It is called once for each of the two fields.
                    SettingsViewProvider.run { view.getTitleView() }.text = mapper.map(value).first
                    SettingsViewProvider.run { view.getSubtitleView() }.text = mapper.map(value).second
                    // For each row, the trackingMode observable is mapped through an equality
                    // mapper for that row's own mode, and the result drives the radio button's
                    // checked property.
                    CompoundButtonProperties.bindCheckedProperty(SettingsViewProvider.run { view.getRadioButtonView() }, runSettingsController.trackingMode.map(TrackingModeEqualityMapper(value)))
                }
            })
            trackingSourceGroup.setSelectionListener(object : ItemSelectionHandler<RunSettings.TRACKING_MODE> {
                override fun onSelected(value: RunSettings.TRACKING_MODE) {
                    when (value) {
                        // GPS goes through the permission flow, and the mode is set only on its
                        // grant paths. ACCEL and CONSTANT need no permission and are applied at
                        // once.
                        RunSettings.TRACKING_MODE.GPS -> requestGPSPermission(context, runSettingsController)
                        else -> runSettingsController.setTrackingMode(value)
                    }
                }
            })
            // Dividers are drawn between rows but not under the last row.
            trackingSourceGroup.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)

            return trackingSourceGroup
        }

        /**
         * Selecting GPS never sets the mode directly; it is set only from a grant path below, so a
         * denial leaves the previous mode in place. On API 29 (Q), background location is
         * requested together with fine location, because it is a separate permission there; later
         * versions do not accept that combined request.
         */
        internal fun requestGPSPermission(activity: Activity, runSettingsController: RunSettingsController) {
            val permissions = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            // Casting the activity to PermissionReceiverRegister throws ClassCastException if the
            // activity does not implement it. The request and rationale strings, the code 2 and a
            // trailing Runnable that also sets GPS are passed with the permission array.
            PermissionHelper.permissionCheck(activity, activity as PermissionReceiverRegister, object: PermissionRequestCallbackReceiver {
                override fun onRequestPermissionsResult(permissionStrings: Array<String>, grantResults: IntArray) {
                    // Receives the grant results together with the denial dialog's title, message
                    // and settings-button label, a Runnable that sets GPS on grant, and a Runnable
                    // that opens the system settings.
                    PermissionHelper.onRequestPermissionsResult(activity,
                            grantResults,
                            R.string.permission_title_gps_denied,
                            R.string.permission_message_gps_denied,
                            R.string.label_settings,
                            Runnable { runSettingsController.setTrackingMode(RunSettings.TRACKING_MODE.GPS) },
                            Runnable {
                                try {
                                    // Opens this app's details page in system settings, where the
                                    // user can grant location by hand after a denial.
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // Scheduling the "package" URI on the app's own package name
                                    // makes the settings screen show this app.
                                    intent.data = Uri.fromParts("package", activity.packageName, null)
                                    activity.startActivity(intent)
                                } catch (exception: ActivityNotFoundException) {
                                    // When no activity can handle the intent, a short snackbar is
                                    // shown instead. The non-null assertion throws if the current
                                    // layout lacks activity_zombies_run_main.
                                    Snackbar.make(activity.findViewById<View>(R.id.activity_zombies_run_main)!!, R.string.permission_location_activity_missing, Snackbar.LENGTH_SHORT).show()
                                }
                            })
                }
            }, permissions, 2, R.string.permission_title_gps_request, R.string.permission_message_gps_request, Runnable {
                runSettingsController.setTrackingMode(RunSettings.TRACKING_MODE.GPS)
            })
        }

        /**
         * Returns a single-row list that shows the current pace. Tapping the row opens a pace
         * picker, and the pace is saved only on a positive dialog result.
         */
        fun createPaceGroup(context: Context, environment: Environment): LayoutRowAdapter<*> {
            val runSettingsController = environment.playerManager.runSettingsController
            val distanceUnit = runSettingsController.distanceUnit
            val paceMetric = runSettingsController.paceMetric
            // Joining pace with distance unit lets the shown text re-render when either one
            // changes, so PaceMapper can format the pace in the current unit.
            val paceSetting = paceMetric.join(distanceUnit)

            val paceGroup = LayoutSingleRowAdapter<Void>(context, R.layout.zr4_setting_row_text_value, object : ViewDataBinder<Void> {
                override fun bind(view: View, value: Void?) {
                    SettingsViewProvider.run { view.getTitleView() }.text = context.getString(R.string.setting_title_pace)
                    // The pace row has no summary text, so its subtitle view is removed from the
                    // layout.
                    SettingsViewProvider.run { view.getSubtitleView() }.visibility = View.GONE
                    TextViewProperties.bindTextProperty(SettingsViewProvider.run { view.getTextValueView() }, paceSetting.map(PaceMapper(context)))
                }
            })
            paceGroup.setSelectionListener(object : ItemSelectionHandler<Void> {
                override fun onSelected(value: Void?) {
                    val dialog = PacePickerController(context)
                    // The picker starts from METRIC when no unit is set and from 0.0 when no pace
                    // is stored.
                    val unit = distanceUnit.current ?: RunSettings.UNIT_STANDARD.METRIC
                    dialog.setPace(paceMetric.current ?: 0.0, unit)

                    // The picker's view is hosted in a custom-layout dialog titled with the pace
                    // setting. The dialog's result is delivered through its observable.
                    val manager = CustomLayoutDialogManager(context, context.getString(R.string.setting_title_pace), null, dialog.view)
                    manager.observable.addObserver(object : Observer<DialogResult> {
                        override fun observe(value: DialogResult) {
                            // Any result other than POSITIVE drops the value chosen in the picker.
                            if (value == DialogResult.POSITIVE) {
                                val newValue = dialog.pace
                                // Only the pace value is written back. The unit stays whatever the
                                // controller holds, and the joined observable refreshes the row
                                // text.
                                runSettingsController.setPaceMetric(newValue)
                                if (DLOG) {
                                    Log.d(TAG, "Saving Pace:")
                                    Log.d(TAG, "-- value $newValue")
                                    Log.d(TAG, "-- unit " + distanceUnit.current?.name)
                                }

                            }
                        }
                    })
                    manager.show()
                }
            })

            return paceGroup
        }

        /**
         * Works like the pace group, but for stride length. The row keeps a summary subtitle and
         * formats the value with StrideLengthMapper.
         */
        fun createStrideLengthGroup(context: Context, environment: Environment): LayoutRowAdapter<*> {
            val runSettingsController = environment.playerManager.runSettingsController
            val strideLength = runSettingsController.strideLength
            val distanceUnit = runSettingsController.distanceUnit
            // The joined observable re-renders the stride text when either the length or the unit
            // changes.
            val strideLengthSetting = strideLength.join(distanceUnit)
            val strideLengthGroup = LayoutSingleRowAdapter<Void>(context, R.layout.zr4_setting_row_text_value, object : ViewDataBinder<Void> {
                override fun bind(view: View, value: Void?) {
                    SettingsViewProvider.run { view.getTitleView() }.text = context.getString(R.string.setting_title_stride_length)
                    SettingsViewProvider.run { view.getSubtitleView() }.text = context.getString(R.string.setting_summary_stride_length)
                    TextViewProperties.bindTextProperty(SettingsViewProvider.run { view.getTextValueView() }, strideLengthSetting.map(StrideLengthMapper()))
                }
            })
            strideLengthGroup.setSelectionListener(object : ItemSelectionHandler<Void> {
                override fun onSelected(value: Void?) {
                    val dialog = StridePickerController(context)
                    // The same defaults apply here: 0.0 for a missing stride length and METRIC for
                    // a missing unit.
                    dialog.setStrideLength(strideLength.current ?: 0.0, distanceUnit.current ?: RunSettings.UNIT_STANDARD.METRIC)

                    val manager = CustomLayoutDialogManager(context, context.getString(R.string.setting_title_stride_length), null, dialog.view)
                    manager.observable.addObserver(object : Observer<DialogResult> {
                        override fun observe(value: DialogResult) {
                            if (value == DialogResult.POSITIVE) {
                                // Only a positive result stores the picker's stride length.
                                runSettingsController.setStrideLength(dialog.strideLength)
                            }
                        }
                    })
                    manager.show()
                }
            })
            strideLengthGroup.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)

            return strideLengthGroup
        }
    }
}
