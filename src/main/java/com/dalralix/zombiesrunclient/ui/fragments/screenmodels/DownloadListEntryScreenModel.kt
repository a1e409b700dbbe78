/*
 * Derives each observable value that one download list row shows from a single mission observable:
 * title, player code, id, formatted size and an install state. The state stream joins the mission
 * with its task handle stream to choose the state.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.util.Log
import android.util.Pair
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.utils.TextFormatter

class DownloadListEntryScreenModel(
    environment: Environment,
    missionObservable: Observable<ZombieMission>
) {

    companion object {
        /**
         * Because DLOG is a false constant, none of the Log.d calls below run.
         */
        private const val DLOG: Boolean = false
        private var TAG: String = "DownloadListEntrySM"
    }

    val title: Observable<String> = missionObservable.map(ZombieMission::title)
    val playerCode: Observable<String> = missionObservable.map(ZombieMission::playerCode)
    /**
     * Flattens the per-mission progress observable into one stream, so subscribers see the
     * progress box of the latest mission.
     */
    val boxedTaskHandle: Observable<Box<CancellableTaskHandle>> = Observable.flatten(missionObservable.map { mission: ZombieMission ->
        if (DLOG) {
            Log.d(TAG, "updated boxedTaskHandle")
        }
        mission.progressObservable
    })
    val fileSize: Observable<String> = environment.contentManager.let { contentManager ->
        missionObservable.map { mission: ZombieMission ->
            val size = contentManager.missionRepository.documentSizes[mission.identifier]
            // A mission missing from documentSizes counts as 0 bytes before formatting.
            TextFormatter.readableFileSize((size ?: 0).toLong())
        }
    }
    /**
     * Declared after boxedTaskHandle and reads it during construction, so moving it earlier would
     * join with a property that is not yet initialised.
     */
    val missionFilesState: Observable<State> = missionObservable.join(boxedTaskHandle).map { pair: Pair<ZombieMission, Box<CancellableTaskHandle>> ->
        if (DLOG) {
            Log.d(TAG, "updating mission state for " + pair.first.identifier)
        }
        val mission = pair.first
        val preloaded = mission.isPreloaded ?: false
        val downloaded = mission.isDownloadNeeded ?: false
        // True only when both flags are false or null, since null counts as false.
        val uninstalled = !preloaded && !downloaded
        val isDownloading = pair.second.valueNotNull()
        // Checks run in order, and an active handle wins, so a preloaded mission still reports
        // DOWNLOADING. Otherwise neither flag set gives DOWNLOADED, preloaded gives PRELOADED, and
        // isDownloadNeeded alone gives UNINSTALLED.
        if (isDownloading) {
            if (DLOG) {
                Log.d(TAG, "> downloading")
            }
            State.DOWNLOADING
        } else if (uninstalled) {
            if (DLOG) {
                Log.d(TAG, "> downloaded")
            }
            State.DOWNLOADED
        } else if (preloaded) {
            if (DLOG) {
                Log.d(TAG, "> preloaded")
            }
            State.PRELOADED
        } else {
            if (DLOG) {
                Log.d(TAG, "> uninstalled")
            }
            State.UNINSTALLED
        }
    }
    val id: Observable<String> = missionObservable.map(ZombieMission::identifier)

    enum class State {
        PRELOADED, DOWNLOADED, DOWNLOADING, UNINSTALLED
    }

}
