/*
 * Gates work behind Android runtime permissions. permissionCheck collects the permissions not yet
 * granted and runs the success action at once if there are none. Otherwise it registers a result
 * receiver under the request code and asks the system, first showing an explanation dialog when
 * the platform says one is due. The result handlers then turn the grant array into either the
 * success action or an alert built from string resource ids, and checkLocationPermissions wires
 * both halves together for location.
 */
package com.dalralix.utils.permissions

import android.Manifest
import android.app.Activity
import android.os.Build
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DialogHelper

object PermissionHelper {
    private val TAG = PermissionHelper::class.java.simpleName
    private const val DLOG = false


    /**
     * Registers the receiver before asking, so the register already holds the handler when the
     * system result for callbackId arrives; the same integer is both the register key and the
     * Android request code.
     */
    internal fun startRequestPermission(activity: Activity, register: PermissionReceiverRegister, callbackReceiver: PermissionRequestCallbackReceiver, permissions: Array<out String>, callbackId: Int) {

        register.setPermissionRequestReceiverForId(callbackReceiver, callbackId)

        ActivityCompat.requestPermissions(activity, permissions, callbackId)

    }

    /**
     * Success needs every entry granted; for example [GRANTED, DENIED] has one failure and shows
     * the alert, with failureRunnable and ignoreRunnable handed on to the dialog helper.
     */
    fun onIgnorableRequestPermissionsResult(activity: Activity, grantResults: IntArray, requestFailedTitle: Int, requestFailedMessage: Int, requestFailedButton: Int, successRunnable: Runnable, failureRunnable: Runnable?, ignoreRunnable: Runnable?) {
        // Any entry that is not PERMISSION_GRANTED counts as a failure. An empty grantResults
        // array means the request was cancelled, so it does not run successRunnable.
        val failures = grantResults.filter {
            it != PackageManager.PERMISSION_GRANTED
        }

        if (grantResults.isNotEmpty() && failures.isEmpty()) {
            successRunnable.run()
        } else {
            DialogHelper.showAcknowlegementAlert(activity, null, activity.getString(requestFailedTitle), activity.getString(requestFailedMessage), activity.getString(requestFailedButton), failureRunnable, ignoreRunnable)
        }
    }

    /**
      This convenience method should be called in onRequestPermissionResult to run success or failure messages.
     */
    @JvmOverloads
    fun onRequestPermissionsResult(activity: Activity, grantResults: IntArray, requestFailedTitle: Int, requestFailedMessage: Int, requestFailedButton: Int, successRunnable: Runnable, failureRunnable: Runnable? = null) {
        // Same handling, but no ignore action is passed to the dialog.
        onIgnorableRequestPermissionsResult(activity, grantResults, requestFailedTitle, requestFailedMessage, requestFailedButton, successRunnable, failureRunnable, null)
    }

    /**
     * Wraps the single permission in an array and reuses the same texts for the rationale dialog.
     */
    fun permissionCheck(activity: Activity, register: PermissionReceiverRegister, callbackReceiver: PermissionRequestCallbackReceiver, permission: String, callbackId: Int, requestTitleResource: Int, requestMessageResource: Int, successRunnable: Runnable) {
        permissionCheck(activity, register, callbackReceiver, arrayOf(permission), callbackId, requestTitleResource, requestMessageResource, successRunnable)
    }

    /**
     * The rationale dialog only shows once the user has refused the permission, so it takes the
     * "failed once" texts here; the plain request texts are for a first request.
     */
    fun permissionCheck(activity: Activity, register: PermissionReceiverRegister, callbackReceiver: PermissionRequestCallbackReceiver, permission: String, callbackId: Int, requestTitleResource: Int, requestMessageResource: Int, failedOnceTitleResource: Int, failedOnceMessageResource: Int, successRunnable: Runnable) {
        permissionCheck(activity, register, callbackReceiver, arrayOf(permission), callbackId, failedOnceTitleResource, failedOnceMessageResource, successRunnable)
    }

    /**
     * The title and message resources are only used for the rationale dialog; a request with no
     * rationale due goes straight to the system prompt.
     */
    fun permissionCheck(activity: Activity, register: PermissionReceiverRegister, callbackReceiver: PermissionRequestCallbackReceiver, permissions: Array<out String>, callbackId: Int, requestTitleResource: Int, requestMessageResource: Int, successRunnable: Runnable) {

        val nonPermittedPermissions : MutableList<String> = mutableListOf()


        // Only missing permissions are requested, so for [fine, coarse] with coarse already
        // granted the system prompt asks only for fine.
        for(permission in permissions) {
            val permitted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

            if (!permitted) {
                nonPermittedPermissions.add(permission)
            }
        }

        val remainingPermissions = nonPermittedPermissions.toTypedArray()

        if (remainingPermissions.isNotEmpty()) {

            // One permission needing a rationale is enough to show the dialog for the whole batch,
            // and the search stops at the first match.
            val needRationale = nonPermittedPermissions.firstOrNull(fun(permission): Boolean {
                return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            })


            if (needRationale != null) {
                // The request, and the receiver registration with it, only happen once the
                // dialog's confirm runnable runs.
                DialogHelper.showAcknowlegementAlert(activity, title = requestTitleResource, message = requestMessageResource, confirmRunnable = Runnable({
                    PermissionHelper.startRequestPermission(activity, register, callbackReceiver, remainingPermissions, callbackId)
                }))
            } else {
                PermissionHelper.startRequestPermission(activity, register, callbackReceiver, remainingPermissions, callbackId)
            }

        } else {
            // Everything is already granted, so there is no dialog and no receiver registration,
            // and the success action runs synchronously on the calling thread.
            successRunnable.run()
        }
    }

    /**
     * Asks for fine location, and on Android Q background location too (later versions ignore that
     * combined request), as request 2. A refusal shows the "denied" alert, whose button runs
     * failureRunnable.
     */
    fun checkLocationPermissions(activity: Activity, register: PermissionReceiverRegister, successRunnable: Runnable, failureRunnable: Runnable?) {
        // This is an exact match on Q, so versions both below and above it ask only for fine
        // location.
        val permissions = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // The receiver ignores its first argument and maps the grant array through
        // onRequestPermissionsResult with the denied texts; 2 is the request code the receiver is
        // stored under.
        permissionCheck(activity, register, { _, grantResults ->
            onRequestPermissionsResult(activity, grantResults, R.string.permission_title_gps_denied, R.string.permission_message_gps_denied, R.string.label_settings, successRunnable, failureRunnable)
        }, permissions, 2, R.string.permission_title_gps_request, R.string.permission_message_gps_request, successRunnable)
    }
}
