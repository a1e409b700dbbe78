/*
 * Decides when to offer a flexible in-app update through AppUpdateManager and when to ask for a
 * review, using timestamps and version codes kept in ZrxSharedPreferences. checkForUpdate reads
 * AppUpdateInfo once through a callback flow. It then switches to either one fixed UpdateState or
 * a flow that follows an install listener until the download finishes, fails or is cancelled.
 * installUpdate completes a downloaded update. checkAskForReview writes its decision into
 * shouldAskForReview, and askedForReview stores the time and version so later checks hold off.
 */
package com.dalralix.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HomeClient : KoinComponent {

    private val context: Context by inject()

    private val appUpdateManager: AppUpdateManager by lazy {
        // Resolved on first use from the Koin scope with id "homeScopeId", so that scope must
        // exist before any update method runs.
        getKoin().getScope("homeScopeId").get<AppUpdateManager>()
    }
    private val preferences: ZrxSharedPreferences by inject()

    /**
     * Starts false and is written in this class only by checkAskForReview, so it stays false until
     * that method has run.
     */
    var shouldAskForReview = MutableStateFlow(false)

    /**
     * States emitted by checkForUpdate; the download state carries the AppUpdateInfo that is
     * needed to start the flexible download.
     */
    sealed class UpdateState {
        class UpdateAvailableToDownload(val appUpdateInfo: AppUpdateInfo) : UpdateState()
        data object UpdateAvailableToInstall : UpdateState()
        data object UpdateNotAvailable : UpdateState()
    }

    // Treats unmetered, Wi-Fi and Ethernet connections as "Wi-Fi"
    private fun isUsingWifi(): Boolean {
        // Yields false when the service is unavailable, there is no active network, or its
        // capabilities are null.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.let { cm ->
            with(cm) {
                val nc = getNetworkCapabilities(activeNetwork)
                nc?.let {
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                            || it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            }
        } ?: false
    }

    /**
     * Emits exactly one AppUpdateInfo and then closes; if the task fails, the producer is
     * cancelled with the task's exception as cause. awaitClose keeps the producer open until the
     * listener closes or cancels it.
     */
    private fun getAppUpdateInfoFlow(): Flow<AppUpdateInfo> = callbackFlow {
        val appUpdateInfo = appUpdateManager.appUpdateInfo
        appUpdateInfo.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                trySend(task.result)
                close()
            } else {
                cancel("Failed getting AppUpdateInfo", task.exception)
            }
        }
        awaitClose { }
    }

    /**
     * Emits only UpdateAvailableToInstall, on DOWNLOADED. CANCELED, INSTALLED and FAILED end the
     * flow without a value, while DOWNLOADING, INSTALLING and PENDING keep it open.
     */
    private fun downloadingStateFlow(): Flow<UpdateState> = callbackFlow {
        val listener = InstallStateUpdatedListener { state: InstallState ->
            when (state.installStatus()) {
                InstallStatus.CANCELED -> close()
                InstallStatus.DOWNLOADING -> {}
                InstallStatus.DOWNLOADED -> {
                    trySend(UpdateState.UpdateAvailableToInstall)
                    close()
                }
                InstallStatus.INSTALLING -> {}
                InstallStatus.INSTALLED -> close()
                InstallStatus.PENDING -> {}
                InstallStatus.FAILED -> {
                    // Reset so the update can be offered again
                    preferences.saveLong(
                        ZrxSharedPreferencesKey.HAS_ASKED_FOR_APP_UPDATE,
                        0L
                    )
                    // With the stored time at 0, the 90-day check in checkForUpdate passes on the
                    // next call.
                    close()
                }
            }
        }
        appUpdateManager.registerListener(listener)

        // Unregistering on close stops the manager from keeping the listener after collection
        // ends.
        awaitClose { appUpdateManager.unregisterListener(listener) }
    }

    fun checkForUpdate(): Flow<UpdateState> {
        // The source emits once, so flatMapLatest switches to just one inner flow per call.
        return getAppUpdateInfoFlow().flatMapLatest { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                flowOf(UpdateState.UpdateAvailableToInstall)
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // A missing staleness counts as exactly 3 days and so passes; a reported 2
                    // days fails and falls to the DOWNLOADING check.
                    val stalenessCheck = appUpdateInfo.clientVersionStalenessDays() ?: DAYS_WAIT_FOR_UPDATE
                    if (stalenessCheck >= DAYS_WAIT_FOR_UPDATE) {
                        val usingWifi = isUsingWifi()
                        val lastAsked = preferences.getLong(ZrxSharedPreferencesKey.HAS_ASKED_FOR_APP_UPDATE)
                            ?: 0L
                        // 1000L keeps the product a Long: 90 days is 7,776,000,000 ms, which would
                        // overflow Int. A prompt made 100 days ago passes this check, while one
                        // made 10 days ago does not.
                        val freqCheck = (System.currentTimeMillis() - lastAsked) > (1000L * 60 * 60 * 24 * UPDATE_ASK_FREQ_DAYS)
                        if (usingWifi && freqCheck) {
                            // Stored before the user answers, so the next offer waits 90 days
                            // unless a FAILED install resets the value.
                            preferences.saveLong(
                                ZrxSharedPreferencesKey.HAS_ASKED_FOR_APP_UPDATE,
                                System.currentTimeMillis()
                            )
                            // onStart emits the download offer first, then relays listener results
                            // for the download that follows.
                            downloadingStateFlow().onStart {
                                emit(UpdateState.UpdateAvailableToDownload(appUpdateInfo))
                            }
                        } else {
                            flowOf(UpdateState.UpdateNotAvailable)
                        }
                    } else {
                        // A download that is already running is still followed even when no new
                        // offer is made.
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                            downloadingStateFlow()
                        }
                        else { flowOf(UpdateState.UpdateNotAvailable) }
                    }
                } else {
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                        downloadingStateFlow()
                    }
                    else { flowOf(UpdateState.UpdateNotAvailable) }
                }
            } else {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                    downloadingStateFlow()
                }
                else { flowOf(UpdateState.UpdateNotAvailable) }
            }
        }
    }

    fun installUpdate() {
        // Only meaningful after UpdateAvailableToInstall, when a flexible update has finished
        // downloading.
        appUpdateManager.completeUpdate()
    }

    suspend fun checkAskForReview() {
        // Retries until the computed value is stored without a concurrent change
        do {
            // compareAndSet fails only if another caller changed the flag between this read and
            // the write; the value is then recomputed.
            val originalValue = shouldAskForReview.value
            val newValue = run {
                val currentVersionCode: Int by inject(qualifier = named("VersionCode"))
                val lastLoggedVersionCode = preferences.getInt(ZrxSharedPreferencesKey.VERSION_SINCE_LAST_APP_REVIEW) ?: 0
                // On first run the stored version is missing and becomes 0, so any real version
                // code differs from it.
                val versionMetFrequency = currentVersionCode != lastLoggedVersionCode
                val lastAsked = preferences.getLong(ZrxSharedPreferencesKey.DATE_ASKED_FOR_APP_REVIEW) ?: 0L
                // 30 days is 2,592,000,000 ms; a missing date reads as 0, which passes.
                val daysPassed = (System.currentTimeMillis() - lastAsked) > (1000L * 60 * 60 * 24 * REVIEW_ASK_FREQ_DAYS)
                val timeMetFrequence = daysPassed
                if (versionMetFrequency && timeMetFrequence) {
                    val progressInteractor: ProgressInteractor = get()
                    // Passes COMPLETED_EPS_FOR_REVIEW (3), and the flag is true only when more
                    // than 2 entries come back.
                    val recentEpisodeCompletions =
                        progressInteractor.getLatestEpisodeCompletions(COMPLETED_EPS_FOR_REVIEW)
                    (recentEpisodeCompletions.size) > 2
                } else false
            }
        } while (!shouldAskForReview.compareAndSet(originalValue, newValue))
    }

    fun askedForReview() {
        // Storing the current time and version keeps checkAskForReview false until the version
        // changes and 30 days have passed.
        val currentVersionCode: Int by inject(qualifier = named("VersionCode"))
        preferences.saveLong(ZrxSharedPreferencesKey.DATE_ASKED_FOR_APP_REVIEW, System.currentTimeMillis())
        preferences.saveInt(ZrxSharedPreferencesKey.VERSION_SINCE_LAST_APP_REVIEW, currentVersionCode)
    }

    companion object {
        private const val DAYS_WAIT_FOR_UPDATE = 3
        private const val UPDATE_ASK_FREQ_DAYS = 90
        private const val REVIEW_ASK_FREQ_DAYS = 30
        private const val COMPLETED_EPS_FOR_REVIEW = 3
    }
}
