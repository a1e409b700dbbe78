/*
 * Builds and shows AppCompat alert dialogs from string resources or plain strings, routing the
 * overloads down to two builders: an acknowledgement builder that can drop repeats by tag, and a
 * confirmation builder that returns the shown dialog or null. Both builders return early when the
 * context is a finishing Activity. Both catch failures from show(): any Exception in the
 * acknowledgement builder, only BadTokenException in the confirmation builder. Tagged
 * acknowledgement dialogs are kept in a shared map that their own cancel and dismiss listeners
 * clear. The GPS and resolvable-exception helpers reuse the confirmation builder.
 */
package com.dalralix.zombiesrunclient.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.crashlytics.android.Crashlytics
import com.google.android.material.snackbar.Snackbar
import com.dalralix.zombiesrunclient.R

/**
 * A helper class for showing common alerts
 */
object DialogHelper {

    /**
     * Holds alerts shown under a tag. An entry lives from creation until its dialog is cancelled,
     * dismissed or fails to show. While the entry exists, further alerts with the same tag are
     * dropped.
     */
    private val mTaggedDialogs = HashMap<String, Dialog>()

    /**
     * A null label makes the builder use the default OK or Cancel text. A null action still adds
     * the button, which then only closes the dialog.
     */
    class LabelledButton(val label: String?, val action: Runnable?)

    //region Acknowledgement Alerts - title and message only

    fun showAcknowlegementAlert(context: Context, title: Int, message: Int) {
        // Both IDs are resolved here, so an unknown resource ID throws before any dialog is built.
        showAcknowlegementAlert(context, null, context.getString(title), context.getString(message), null, null)
    }

    fun showAcknowlegementAlert(context: Context, title: String, message: String) {
        showAcknowlegementAlert(context, null, title, message, null, null)
    }

    //endregion


    //region,,,,, Acknowledgement Alert - title, message, confirm action

    fun showAcknowlegementAlert(context: Context, title: Int, message: Int, confirmRunnable: Runnable?) {
        showAcknowlegementAlert(context, null, context.getString(title), context.getString(message), null, confirmRunnable)
    }

    fun showAcknowlegementAlert(context: Context, title: String, message: String, confirmRunnable: Runnable?) {
        showAcknowlegementAlert(context, null, title, message, null, confirmRunnable)
    }

    /* specific button title */

    fun showAcknowlegementAlert(context: Context, title: Int, message: Int, buttonTitle: Int, confirmRunnable: Runnable?) {
        showAcknowlegementAlert(context, null, context.getString(title), context.getString(message), context.getString(buttonTitle), confirmRunnable)
    }

    fun showAcknowlegementAlert(context: Context, title: String, message: String?, buttonTitle: String?, confirmRunnable: Runnable?) {
        showAcknowlegementAlert(context, null, title, message, buttonTitle, confirmRunnable)
    }

    /* specific tag to allow only one to be shown at a time */

    fun showAcknowlegementAlert(context: Context, tag: String?, title: String, message: String?, buttonTitle: String?, confirmRunnable: Runnable?) {
        showAcknowlegementAlert(context, tag, title, message, buttonTitle, confirmRunnable, null)
    }

    /* specific button titles and handlers for confirm / ignore */

    fun showAcknowlegementAlert(context: Context, tag: String?, title: String, message: String?, buttonTitle: String?, confirmRunnable: Runnable?, ignoreRunnable: Runnable?) {
        // Avoids building a dialog on an Activity that is already finishing, whose window may no
        // longer accept new dialogs.
        if (context is Activity) {
            if (context.isFinishing) {
                return
            }
        }

        // Example: a second call with tag "x" while the first "x" alert is still showing returns
        // here and shows nothing.
        if (tag != null) {
            if (mTaggedDialogs.containsKey(tag)) {
                return
            }
        }

        // With no buttonTitle, the positive button uses the label_ok string.
        val positiveLabel: String = buttonTitle ?: context.getText(R.string.label_ok).toString()

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        // A null confirmRunnable passes a null listener, so the button still appears and just
        // closes the dialog.
        builder.setPositiveButton(positiveLabel, confirmRunnable?.let { runnable ->
            DialogInterface.OnClickListener { _, _ -> runnable.run() }
        })
        if (ignoreRunnable != null) {
            // This button always uses the permission_ignore_button label; the caller cannot change
            // it.
            builder.setNegativeButton(context.getText(R.string.permission_ignore_button).toString()) {
                _, _ -> ignoreRunnable.run()
            }
        }

        val dialog: AlertDialog = builder.create()
        // Tapping outside cancels the dialog, which fires the cancel listener and frees the tag.
        dialog.setCanceledOnTouchOutside(true)

        if (tag != null) {
            // The entry is recorded before show(), so every failure path below must remove it
            // again, or the tag would block all later alerts with that tag.
            mTaggedDialogs[tag] = dialog
            // Cancel covers back press and outside taps, and dismiss covers button clicks.
            // Removing a key that is already gone does nothing, so both listeners firing is
            // harmless.
            dialog.setOnCancelListener { mTaggedDialogs.remove(tag) }
            dialog.setOnDismissListener { mTaggedDialogs.remove(tag) }
        }

        // If the Activity is finishing at this point, the entry just added is removed before
        // returning so it doesn't linger.
        if (context is Activity) {
            if (context.isFinishing) {
                tag?.let { mTaggedDialogs.remove(it) }
                return
            }
        }
        try {
            dialog.show()
        } catch (e: Exception) {
            // The failure is only logged at debug level, and the caller gets no signal that
            // nothing was shown.
            Log.d("DialogHelper", "error attempting to show dialog. ignored", e)
            tag?.let { mTaggedDialogs.remove(it) }
        }
    }

    //endregion


    //region,,,,, Confirmation Alerts - title, message, confirm / cancel actions

    fun showCancellableConfirmationAlert(context: Context, titleID: Int, messageID: Int, confirmRunnable: Runnable?, cancelRunnable: Runnable?): AlertDialog? {
        val title: String = context.getString(titleID)
        val message: String = context.getString(messageID)
        return showCancellableConfirmationAlert(context, title, message, confirmRunnable, cancelRunnable)
    }

    /**
     * A null runnable becomes a null model, which adds no button at all. This differs from a
     * LabelledButton with a null action, which adds a button that only closes the dialog.
     */
    fun showCancellableConfirmationAlert(context: Context, title: String, message: String, confirmRunnable: Runnable?, cancelRunnable: Runnable?): AlertDialog? {
        return showConfirmationAlert(context, title, message, true,
            if (confirmRunnable == null) { null } else { LabelledButton(null, confirmRunnable) },
            if (cancelRunnable == null) { null } else { LabelledButton(null, cancelRunnable) } )
    }

    fun showCancellableConfirmationAlert(context: Context, titleID: Int, messageID: Int, confirmRunnable: LabelledButton?, cancelRunnable: LabelledButton?): AlertDialog? {
        return showConfirmationAlert( context, context.getString(titleID), context.getString(messageID), true, confirmRunnable, cancelRunnable)
    }

    /**
     * Returns the shown dialog so callers can dismiss it later. Returns null if the Activity is
     * finishing or show() throws BadTokenException.
     */
    fun showConfirmationAlert( context: Context, title: String, message: String?, cancellable: Boolean, confirmButtonModel: LabelledButton?, cancelButtonModel: LabelledButton?): AlertDialog? {
        if (context is Activity) {
            if (context.isFinishing) {
                return null
            }
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        if (confirmButtonModel != null) {
            val action   = confirmButtonModel.action
            // The label falls back to label_ok when the model gives none.
            val label = (confirmButtonModel.label)  ?: context.getString(R.string.label_ok)

            builder.setPositiveButton(label, action?.let { runnable ->
                DialogInterface.OnClickListener { _, _ -> runnable.run() }
            })
        }
        if (cancelButtonModel != null) {
            val action   = cancelButtonModel.action
            // The label falls back to label_cancel when the model gives none.
            val label = (cancelButtonModel.label) ?: context.getString(R.string.label_cancel)

            builder.setNegativeButton(label, action?.let { runnable ->
                DialogInterface.OnClickListener { _, _ -> runnable.run() }
            })
        }

        val dialog: AlertDialog = builder.create()
        // This only controls outside taps; setCancelable is not called, so the back key can still
        // cancel the dialog.
        dialog.setCanceledOnTouchOutside(cancellable)

        try {
            dialog.show()
            return dialog

        } catch (e: WindowManager.BadTokenException) {
            // Only BadTokenException is caught here; any other exception from show() propagates to
            // the caller.
            Crashlytics.getInstance().core.logException(e)

            // Fall back to a toast when the dialog can't be shown
            try {
                // The toast text is fixed and not localised. Failures to show it are logged rather
                // than thrown.
                Toast.makeText(context, "Failed to show dialog!", Toast.LENGTH_SHORT).show()

            } catch (toastError: Exception) {
                Crashlytics.getInstance().core.logException(toastError)
            }
        }

        return null
    }

    //endregion


    //region,,,,, Shared dialogs

    fun showGpsAlertIfNeeded(activity: Activity): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so the alert appears even when network location is on.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogHelper.showCancellableConfirmationAlert(activity, R.string.alert_gps_tracking_title, R.string.alert_gps_tracking_body,
                Runnable {
                    try {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // NEW_TASK is added so the settings screen can be started from this
                        // Activity without further setup.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)

                    } catch (e: ActivityNotFoundException) {
                        // Needs a view with id activity_zombies_run_main in the current layout;
                        // without one the !! throws.
                        Snackbar.make(activity.findViewById<View>(R.id.activity_zombies_run_main)!!, R.string.permission_location_activity_missing, Snackbar.LENGTH_SHORT).show()
                    }
                }, null )
            // True means the alert was requested, not that it showed or that the user turned GPS
            // on.
            return true
        }

        return false
    }

    //endregion


    //region,,,,, Exceptions

    fun showResolvableExceptionAlert(context: Context, e: ResolvableException) {
        // Without a positive resolution, no alert is shown at all.
        val errorHandler = e.positiveErrorResolution

        if (errorHandler != null) {
            val title       = e.title
            val description = e.description
            val okLabel     = errorHandler.label

            val confirmButton = LabelledButton(okLabel, Runnable {
                try {
                    // A ResolvableException thrown by the resolution is shown as a new alert, so
                    // each step in a chain of resolutions gets its own dialog. Other exceptions
                    // escape the click handler.
                    errorHandler.action?.let { action -> action.run() }
                } catch (nextError: ResolvableException) {
                    showResolvableExceptionAlert(context, nextError)
                }
            })

            // Outside taps don't close this alert. The cancel button has an empty action and the
            // default Cancel label, so it only closes the dialog.
            DialogHelper.showConfirmationAlert(context, title, description, false, confirmButton, LabelledButton(null, Runnable{ }))
        }
    }

    //endregion
}
