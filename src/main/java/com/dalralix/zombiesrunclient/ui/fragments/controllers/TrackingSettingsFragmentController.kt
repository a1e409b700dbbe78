/*
 * Builds the tracking settings screen: a master switch toggles tracking, and the list of sections
 * below it is rebuilt each time the tracking mode stream emits a new mode. The tracking source
 * group stays in the list for every mode, with a stride length group added for ACCEL and a pace
 * group for CONSTANT. Both mode subscriptions go into one CompositeDisposable that is cleared when
 * the view is destroyed.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.RowAdapter
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.utils.DialogHelper
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * Controller for the Tracking Settings screen
 */
class TrackingSettingsFragmentController(environment: Environment, context: Context) : SettingsFragmentController
        (environment, "settingTracking", context.getString(R.string.setting_screen_title_tracking)) {

    // Holds the subscriptions made in loadContent; clear() is used, so the container can take new
    // subscriptions if the content is loaded again.
    val disposables = CompositeDisposable()

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_tracking)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val runSettingsController = environment.playerManager.runSettingsController
        createMasterSwitch(view, context, runSettingsController.trackingEnabled){
            // Reads the current values before flipping them.
            val enabled = runSettingsController.trackingEnabledCurrent
            val mode = runSettingsController.trackingModeCurrent
            // Turning tracking on while the mode is NONE first picks GPS, e.g. enabled=false and
            // mode=NONE gives mode GPS, then enabled=true.
            if (!enabled && mode == RunSettings.TRACKING_MODE.NONE){
                runSettingsController.setTrackingMode(RunSettings.TRACKING_MODE.GPS)
            }
            runSettingsController.setTrackingEnabled(!enabled)

        }
        setOffStateSettingPromoMessage(view, context, R.string.setting_tracking_promo_message, runSettingsController.trackingEnabled)

        // Without an Activity no sections are built and nothing is subscribed, though the switch
        // and promo message are already in place.
        val activity = fragment.activity as? Activity ?: return
        val mainOptions = TrackingSettingsGroups.createTrackingSourceGroup(activity, environment)
        val allSections = mutableListOf(mainOptions)
        val strideLengthRow = TrackingSettingsGroups.createStrideLengthGroup(context, environment)
        val paceRow = TrackingSettingsGroups.createPaceGroup(context, environment)

        // distinctUntilChanged keeps a repeated mode from re-adding a group, e.g. ACCEL then ACCEL
        // would otherwise list the stride group twice.
        val disposable = runSettingsController
                .trackingModeRx
                .distinctUntilChanged()
                .subscribe{ mode ->
                    when (mode){
                        RunSettings.TRACKING_MODE.ACCEL -> {
                            mainOptions.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)
                            allSections.remove(paceRow)
                            allSections.add(strideLengthRow)
                        }
                        RunSettings.TRACKING_MODE.CONSTANT -> {
                            mainOptions.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)
                            allSections.remove(strideLengthRow)
                            allSections.add(paceRow)
                        }
                        else -> {
                            // Dividers stop before the last row because no group follows the
                            // source group here.
                            mainOptions.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
                            allSections.remove(strideLengthRow)
                            allSections.remove(paceRow)
                        }
                    }
                    addSections(view, allSections)
                }
        disposables.add(disposable)

        // show the GPS alert whenever GPS tracking is selected
        val activityRef = WeakReference(activity)
        // Not filtered for repeats, so each GPS emission asks the helper again; the weak reference
        // keeps this subscription from holding the Activity.
        val gpsDisposable = runSettingsController
                .trackingModeRx
                .subscribe{ mode ->
                    if (mode == RunSettings.TRACKING_MODE.GPS){
                        val activity = activityRef.get() ?: return@subscribe
                        DialogHelper.showGpsAlertIfNeeded(activity)
                    }
                }
        disposables.add(gpsDisposable)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        disposables.clear()
    }

    companion object {
        val TAG = "TrackingSettingsFragmentController"
    }

}
