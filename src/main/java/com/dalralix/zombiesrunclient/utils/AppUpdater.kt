/*
 * Checks Google Play for an app update and decides whether to offer a flexible in-app update,
 * exposing the outcome as a Flow of Boolean. A one-shot AppUpdateInfo request is wrapped in a
 * callbackFlow, and transformLatest maps that info to an inner flow. The inner flow emits true
 * when an update is already downloaded or finishes downloading, and false when the app skips the
 * prompt. A timestamp of the last prompt, kept in the injected SharedPreferences, spaces out
 * prompts. The info flow stays open after emitting, so the returned flow ends only when the
 * collector cancels it or the info request fails.
 */
package com.dalralix.zombiesrunclient.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppUpdater: KoinComponent {
    /**
     * Supplied through Koin and holds the last-prompt time under lastAskKey.
     */
    private val sharedPreferences: SharedPreferences by inject()

    companion object {
        private const val TAG = "AppUpdater"
        private const val DLOG = false
        private const val LAST_UPDATE_ASK_KEY = "APP_UPDATER_LAST_ASK"
        // An update must have been available for at least this many days before a prompt.
        private const val DAYS_WAIT_FOR_UPDATE = 3
        // The minimum gap between prompts, in days.
        private const val UPDATE_ASK_FREQ_DAYS = 90
    }

    /**
     * Nothing runs until the flow is collected. The activity both hosts the Play update UI and
     * supplies the connectivity service.
     */
    fun checkForUpdate(activity: Activity, appUpdateManager: AppUpdateManager): Flow<Boolean> {
        val lastAskKey = "$LAST_UPDATE_ASK_KEY 1568"
        // On success the task's single result is sent. On failure the producer is cancelled with
        // the task's exception as the cause, which ends the flow.
        val appInfoFlow: Flow<AppUpdateInfo> = callbackFlow {
            val appInfoRequest = appUpdateManager.appUpdateInfo
            appInfoRequest.addOnCompleteListener {
                if (it.isSuccessful) {
                    trySend(it.result)
                } else {
                    cancel(CancellationException("Failed getting AppUpdateInfo", it.exception))
                }
            }
            // The channel stays open until the collector cancels. callbackFlow throws
            // IllegalStateException if its block returns without awaitClose.
            awaitClose()
        }

        // A newer info cancels the inner flow started for the previous one, although this source
        // sends only one.
        return appInfoFlow.transformLatest<AppUpdateInfo, Boolean>{ appUpdateInfo: AppUpdateInfo ->
            emitAll(if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                flowOf(true) // update already downloaded
            } else if (
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                (appUpdateInfo.clientVersionStalenessDays() ?: DAYS_WAIT_FOR_UPDATE).let { daysSinceLastUpdate ->
                    // wait a few days after the update becomes available, and skip if the activity
                    //   is finishing.
                    if (daysSinceLastUpdate < DAYS_WAIT_FOR_UPDATE ||
                        activity.isFinishing) {
                        // Reached when staleness is 0 to 2 days. A null staleness becomes 3, so it
                        // passes this check.
                        flowOf(false)
                    } else {
                        // don't bump the user into updating over cellular
                        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        // This is true only for unmetered, Wi-Fi or Ethernet networks. A missing
                        // ConnectivityManager or no active network gives false.
                        val bgOK = connectivityManager?.let {
                            // activeNetwork and getNetworkCapabilities need API 23. Older devices
                            // fall back to the type of the deprecated activeNetworkInfo.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                it.getNetworkCapabilities(it.activeNetwork)?.let { networkCapabilities ->
                                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) } ?: false
                            } else {
                                @Suppress("DEPRECATION")
                                it.activeNetworkInfo?.type?.let { networkType ->
                                    networkType == ConnectivityManager.TYPE_WIFI ||
                                    networkType == ConnectivityManager.TYPE_ETHERNET
                                } ?: false
                            }
                        } ?: false

                        // The gap is 90 × 24 × 3600 × 1000 = 7,776,000,000 ms, which is larger
                        // than the Int range, hence the Long literals. A missing key reads as 0,
                        // so a first check passes.
                        val prefsOK = System.currentTimeMillis() - sharedPreferences.getLong(lastAskKey, 0L) > UPDATE_ASK_FREQ_DAYS * 24L * 3600L * 1000L

                        // The prompt needs both an unmetered-style network and an expired prompt
                        // gap. Otherwise false is emitted.
                        if (bgOK && prefsOK) {
                            // The flow emits true once the download finishes. It closes without a
                            // value on INSTALLED, CANCELED, FAILED or a failed start.
                            callbackFlow<Boolean> {
                                val listener = InstallStateUpdatedListener { state ->
                                    when (state.installStatus()) {
                                        // Closing here emits nothing, so the collector sees
                                        // completion with no value.
                                        InstallStatus.INSTALLED, InstallStatus.CANCELED -> {
                                            close()
                                        }

                                        InstallStatus.FAILED -> {
                                            // Removing the timestamp lets the next check prompt
                                            // again at once.
                                            sharedPreferences.edit().remove(lastAskKey).apply()
                                            close()
                                        }

                                        // The flow stays open after DOWNLOADED until a later
                                        // terminal status or cancellation.
                                        InstallStatus.DOWNLOADED -> trySend(true)
                                    }
                                }
                                // The ask time is stored before the flow starts, so another check
                                // within 90 days won't prompt again. Only FAILED or a failed start
                                // clears it; CANCELED keeps it.
                                sharedPreferences.edit().putLong(lastAskKey, System.currentTimeMillis()).apply()
                                // The listener is registered before the update flow starts, so
                                // status changes reported right after the start reach it.
                                appUpdateManager.registerListener(listener)
                                appUpdateManager.startUpdateFlow(
                                    appUpdateInfo, activity,
                                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                                ).addOnCompleteListener {
                                    // A start failure is logged, clears the ask time and ends the
                                    // flow.
                                    if (it.exception != null) {
                                        // Only the exception path is handled. A successful start
                                        // leaves progress reporting to the listener.
                                        Log.d(TAG, "startUpdateFlow exception", it.exception)
                                        sharedPreferences.edit().remove(lastAskKey).apply()
                                        close()
                                    }
                                }
                                // Unregistering runs on every close or cancellation, including
                                // cancellation by transformLatest. This keeps the listener from
                                // outliving the flow.
                                awaitClose {
                                    appUpdateManager.unregisterListener(listener)
                                }
                            }
                        } else {
                            flowOf(false)
                        }
                    }
                }
            } else {
                // This covers no update being available, or FLEXIBLE updates not being allowed.
                flowOf(false)
            })
        }
    }
    private fun stringFor(status: Int): String {
        return when (status) {
            InstallStatus.UNKNOWN -> "UNKNOWN"
            InstallStatus.CANCELED -> "CANCELED"
            InstallStatus.DOWNLOADED -> "DOWNLOADED"
            InstallStatus.DOWNLOADING -> "DOWNLOADING"
            InstallStatus.FAILED -> "FAILED"
            InstallStatus.INSTALLED -> "INSTALLED"
            InstallStatus.INSTALLING -> "INSTALLING"
            InstallStatus.PENDING -> "PENDING"
            else -> "UNKNOWN"
        }
    }
}
