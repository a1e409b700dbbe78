/*
 * Compose helpers that ask for Android permissions and settings through ZrxTheme alert dialogs and
 * report the outcome through a callback with three flags: available, hidden and cancelled. Most
 * Check functions hand a permission name to RequestPermission, which builds an Accompanist
 * permission state. HandleRequest then picks the dialog texts for that permission and either
 * reports the grant or shows the denied content. PermissionDeniedContent decides between an
 * explanatory dialog that triggers the system request and a dialog that opens the app's settings
 * page. Battery optimisation does not use the runtime-permission path and relies on a stored
 * preference flag and an activity result launcher instead.
 */
package com.dalralix.uitheme

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.selbevo.uitheme.R

@Composable
fun ZrxTheme.CheckForAutoDownload(onConfirmButtonClick: () -> Unit, onDismissButtonClick: () -> Unit) {
    // The confirm button is labelled with the on text and the dismiss button with the off text,
    // and no dismiss-request handler is passed, so the caller only learns the answer through the
    // two button callbacks.
    ZrxTheme.AlertDialog(
        title = R.string.mission_download_promptTitle,
        description = R.string.mission_download_promptMessage,
        onDismissRequest = null,
        onConfirmButtonClick = onConfirmButtonClick,
        confirmButtonText = R.string.global_on,
        onDismissButtonClick = onDismissButtonClick,
        dismissButtonText = R.string.global_off
    )
}

@Composable
fun ZrxTheme.CheckLocationPermissions(
    isAvailable: (available: Boolean, hidden: Boolean, cancelled: Boolean) -> Unit
) {
    // Each outcome sets exactly one flag: a grant gives (true, false, false), dismissing the
    // dialog without a button gives (false, true, false), and the dialog's ignore button gives
    // (false, false, true).
    RequestPermission(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        granted = { isAvailable(true, false, false) },
        dismissed = { isAvailable(false, true, false) },
        dismissClicked = { isAvailable(false, false, true) },
    )
}

@Composable
fun ZrxTheme.CheckCameraPermissions(
    isAvailable: (available: Boolean, hidden: Boolean, cancelled: Boolean) -> Unit
) {
    RequestPermission(
        android.Manifest.permission.CAMERA,
        granted = { isAvailable(true, false, false) },
        dismissed = { isAvailable(false, true, false) },
        dismissClicked = { isAvailable(false, false, true) },
    )
}

@Composable
fun ZrxTheme.CheckExternalStoragePermissions(
    isAvailable: (available: Boolean, hidden: Boolean, cancelled: Boolean) -> Unit
) {
    // Reports availability straight away without any request, on every composition of this
    // function.
    isAvailable(true, false, false)
}

@Composable
fun ZrxTheme.CheckNotificationPermissions(
    isAvailable: (available: Boolean, hidden: Boolean, cancelled: Boolean) -> Unit
) {
    // The safe cast yields null if the service is missing or of another type, and that null sends
    // control to the request branch below.
    val notificationManager =
        LocalContext.current.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    // Notifications might be already enabled for this app (or channel?)
    if (notificationManager?.areNotificationsEnabled() == true) {
        isAvailable(true, false, false)
    } else { // Request permissions
        // From API 33 notifications need the POST_NOTIFICATIONS runtime permission; older levels
        // ask for ACCESS_NOTIFICATION_POLICY instead, which HandleRequest maps to the same
        // notification texts.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.POST_NOTIFICATIONS
        } else {
            android.Manifest.permission.ACCESS_NOTIFICATION_POLICY
        }

        RequestPermission(
            permission,
            granted = { isAvailable(true, false, false) },
            dismissed = { isAvailable(false, true, false) },
            dismissClicked = { isAvailable(false, false, true) }
        )
    }
}

@Composable
fun ZrxTheme.CheckPhonePermissions(
    isAvailable: (available: Boolean, hidden: Boolean, cancelled: Boolean) -> Unit
) {
    RequestPermission(
        android.Manifest.permission.READ_PHONE_STATE,
        granted = { isAvailable(true, false, false) },
        dismissed = { isAvailable(false, true, false) },
        dismissClicked = { isAvailable(false, false, true) },
    )
}

@Composable
fun ZrxTheme.CheckBatteryOptimizationsPermissions(
    preferences: ZrxSharedPreferences,
    isAvailable: (available: Boolean, hidden: Boolean, cancelled: Boolean) -> Unit
) {
    val context = LocalContext.current

    // Check if Battery Optimizations are disabled
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
    // A missing PowerManager counts as not exempt, so the user is prompted.
    val isIgnoringBatteryOptimizations =
        powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false

    // constant to store if the permission was already asked once or not
    val wasAskedBefore = rememberSaveable {
        // rememberSaveable reads the flag only once, so the saveBoolean call below does not move
        // this composition into the wasAskedBefore branch and the dialog stays up until the user
        // answers it.
        preferences.getBoolean(
            ZrxSharedPreferencesKey.HAS_ASKED_FOR_ANDROID_BATTERY_OPTIMISATION
        ) ?: false
    }

    when {
        // The order matters: an existing exemption wins, and an earlier request without an
        // exemption reports cancelled with no dialog, so the prompt appears only while the stored
        // flag is false.
        isIgnoringBatteryOptimizations -> isAvailable(true, false, false)
        wasAskedBefore -> isAvailable(false, false, true)
        else -> { // Request permission
            // The flag is stored as soon as this branch composes, before the user answers, so
            // leaving with the dialog open still counts as having asked.
            preferences.saveBoolean(
                ZrxSharedPreferencesKey.HAS_ASKED_FOR_ANDROID_BATTERY_OPTIMISATION,
                true
            )

            // Receiver for onPositiveButtonClick
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // Any result code other than RESULT_OK from the system settings screen, including
                // the user backing out, is reported as cancelled.
                if (it.resultCode == Activity.RESULT_OK) {
                    isAvailable(true, false, false)
                } else {
                    // The settings page is closed without allowing that the App is exoempted from battery optimisation
                    isAvailable(false, false, true)
                }
            }

            // Create dialog
            ZrxTheme.AlertDialog(
                title = R.string.permission_android_battery_title,
                description = R.string.permission_android_battery_message,
                onDismissButtonClick = { isAvailable(false, false, true) },
                dismissButtonText = R.string.permission_ignore_button,
                onConfirmButtonClick = {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    launcher.launch(intent)
                },
                confirmButtonText = R.string.global_enable,
                onDismissRequest = { isAvailable(false, false, true) }
            )
        }
    }
}

/**
 * Bridges one permission name to HandleRequest, keeping a local flag that records whether the
 * system request has already returned a result at least once.
 */
@Composable
private fun RequestPermission(
    permission: String,
    granted: () -> Unit,
    dismissed: () -> Unit,
    dismissClicked: () -> Unit,
) {
    // Plain remember, not rememberSaveable, so the flag resets to false when this composable
    // leaves composition or the activity is recreated.
    val permissionState = remember { mutableStateOf(false) }
    // The result Boolean is ignored, so the flag becomes true after any system answer, whether it
    // was a grant or a denial.
    val permissionDismissed: (Boolean) -> Unit = { permissionState.value = true }
    val state = rememberPermissionState(permission, permissionDismissed)

    // Handle state differently, depending on the required permission
    HandleRequest(
        permissionState = state,
        deniedContent = { shouldShowRationale, permissionData ->
            PermissionDeniedContent(
                permissionAlreadyRequested = permissionState.value,
                data = permissionData,
                shouldShowRationale = shouldShowRationale,
                onDismissRequest = dismissed,
                onRequestPermission = { state.launchPermissionRequest() },
                onDismissClick = dismissClicked
            )
        },
        permissionGranted = granted
    )
}

/**
 * Chooses the texts and settings intent for a permission and sends control to either the granted
 * callback or the denied dialog content, depending on the current Accompanist status.
 */
@Composable
private fun HandleRequest(
    permissionState: PermissionState,
    deniedContent: @Composable (shouldShowRationale: Boolean, permissionData: PermissionData) -> Unit,
    permissionGranted: () -> Unit
) {
    // Handle state differently
    val data = when (permissionState.permission) {
        // Location, camera and the default branch leave showContinueAnywayButton false, so in
        // their settings dialog the user can only open settings or dismiss the dialog.
        android.Manifest.permission.ACCESS_FINE_LOCATION -> PermissionData(
            title = R.string.permission_title_gps_request,
            description = R.string.permission_message_gps_request,
            failedDescription = R.string.permission_message_gps_request_failed_once,
            rationaleDescription = R.string.permission_message_gps_denied,
            failedIntentRedirect = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
            showContinueAnywayButton = false
        )
        // Both notification permission names share one set of texts, which covers the API-level
        // split made in CheckNotificationPermissions.
        android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_NOTIFICATION_POLICY -> PermissionData(
            title = R.string.permission_title_notifications_request,
            description = R.string.permission_message_notifications_request,
            failedDescription = R.string.permission_message_notifications_request_failed_once,
            rationaleDescription = R.string.permission_message_notifications_denied,
            failedIntentRedirect = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
            showContinueAnywayButton = true // Notifications may be denied
        )
        android.Manifest.permission.CAMERA -> PermissionData(
            title = R.string.permission_title_default_request,
            description = R.string.permission_message_camera_request,
            failedDescription = R.string.permission_message_camera_request_failed_once,
            rationaleDescription = R.string.permission_message_camera_denied,
            failedIntentRedirect = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
            showContinueAnywayButton = false
        )
        android.Manifest.permission.READ_PHONE_STATE -> PermissionData(
            title = R.string.permission_title_phone_request,
            description = R.string.permission_message_phone_request,
            failedDescription = R.string.permission_message_phone_request_failed_once,
            rationaleDescription = R.string.permission_message_phone_denied,
            failedIntentRedirect = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
            showContinueAnywayButton = true
        )
        // This branch redirects to the battery-exemption request screen instead of the app details
        // page, and gotoSettingsIntent adds the package URI that this screen expects.
        android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> PermissionData(
            title = R.string.permission_android_battery_title,
            description = R.string.permission_android_battery_message,
            failedDescription = R.string.permission_android_battery_message,
            rationaleDescription = R.string.permission_android_battery_message,
            failedIntentRedirect = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS),
            showContinueAnywayButton = true
        )
        else -> PermissionData(
            title = R.string.permission_title_default_request,
            description = R.string.permission_message_default_request,
            failedDescription = R.string.permission_message_default_request_failed_once,
            rationaleDescription = R.string.permission_message_default_denied,
            failedIntentRedirect = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
            showContinueAnywayButton = false
        )
    }

    // The when covers both subtypes of the sealed status, and shouldShowRationale comes from
    // Accompanist's Denied state.
    when (val status = permissionState.status) {
        PermissionStatus.Granted -> permissionGranted.invoke()
        is PermissionStatus.Denied -> deniedContent(status.shouldShowRationale, data)
    }
}

private fun Intent.gotoSettingsIntent(context: Context) {
    // This mutates the Intent instance built in HandleRequest by setting its data to a package:
    // URI for this app and then starts it.
    data = Uri.fromParts("package", context.packageName, null)
    context.startActivity(this)
}

/**
 * An [AlertDialog] that shows a permission denied message.
 *
 * @param onConfirm Callback to be called after the settings page has been opened.
 */
@Composable
private fun DeniedContent(
    onConfirm: () -> Unit,
    permissionData: PermissionData,
    permissionDismissed: () -> Unit,
    onDismissClick: () -> Unit
) {
    // Confirming opens the settings page and then calls onConfirm, which RequestPermission wires
    // to launching the system request again.
    val context = LocalContext.current
    ZrxTheme.AlertDialog(
        title = permissionData.title,
        description = permissionData.failedDescription,
        onDismissRequest = permissionDismissed,
        onConfirmButtonClick = {
            permissionData.failedIntentRedirect.gotoSettingsIntent(context)
            onConfirm()
        },
        confirmButtonText = R.string.global_settings,
        onDismissButtonClick = onDismissClick,
        dismissButtonText = if (permissionData.showContinueAnywayButton)
            R.string.permission_ignore_button else null
    )
}

@Composable
private fun PermissionDeniedContent(
    permissionAlreadyRequested: Boolean,
    data: PermissionData,
    shouldShowRationale: Boolean,
    onDismissRequest: () -> Unit,
    onRequestPermission: () -> Unit,
    onDismissClick: () -> Unit
) {
    // shouldShowRationale is false both before the first request and after the system stops
    // showing its dialog, so the remembered flag tells these cases apart. On first show (false,
    // false) the plain description appears; after one denial (true, true) the rationale text
    // appears; after a further denial (true, false) the user is sent to settings.
    if (permissionAlreadyRequested && !shouldShowRationale) {
        DeniedContent(
            permissionData = data,
            onConfirm = onRequestPermission,
            permissionDismissed = onDismissRequest,
            onDismissClick = onDismissClick
        )
    } else {
        // This dialog has only an OK button, which launches the system request, so dismissing it
        // outside the buttons is the only other way out.
        ZrxTheme.AlertDialog(
            title = data.title,
            description = if (shouldShowRationale) data.rationaleDescription else data.description,
            onDismissRequest = onDismissRequest,
            confirmButtonText = R.string.global_ok,
            onConfirmButtonClick = onRequestPermission,
            dismissButtonText = null,
            onDismissButtonClick = null
        )
    }
}
