/*
 * Builds the downloads screen's list from four adapters, passed to SectionedListAdapter in display
 * order: a fixed "downloaded" header, the downloaded missions, a "downloading" header that hides
 * itself when nothing is downloading, and the downloading missions. Both mission lists come from
 * one private helper. It turns the repository's flow of per-mission flows into a sorted list of
 * screen models that keeps only one requested state.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.ui.DownloadEntryComparator
import com.dalralix.zombiesrunclient.ui.adapters.DownloadListAdapter
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.DownloadListEntryScreenModel

import io.reactivex.Flowable

class DownloadListGroups : HeaderFooterBasedGroup() {

    companion object {
        val TAG: String = DownloadListGroups::class.java.simpleName

        private val entryComparator = DownloadEntryComparator()

        private fun getDownloadMissions(
            environment: Environment,
            contentManager: ContentManager,
            getDownloadingState: DownloadListEntryScreenModel.State
        ): Flowable<List<DownloadListEntryScreenModel>> {
            // switchMap drops the previous combination whenever the repository emits a new set of
            // mission flows. combineLatest re-emits the whole list whenever any one mission emits,
            // but only after every mission has emitted at least once.
            return contentManager.missionRepository
                .getDownloadedMissionsFlow(contentManager)
                .switchMap { it -> Flowable.combineLatest(it) { objects -> objects.map { it as ZombieMission } } }
                // keep only missions whose current state matches the requested one
                .map { downloadingMissionList -> downloadingMissionList.filter {downloadingMap -> getDownloadingState == when {
                    // Branch order decides the state. Any non-null progress value means
                    // DOWNLOADING, even for a preloaded mission. Next, a mission neither preloaded
                    // nor needing a download is DOWNLOADED. Null flags count as false because of
                    // "== true". For example, isPreloaded true with no progress gives PRELOADED,
                    // and isDownloadNeeded true alone gives UNINSTALLED.
                    downloadingMap.progressObservable.current?.valueNotNull() == true -> DownloadListEntryScreenModel.State.DOWNLOADING
                    !(downloadingMap.isPreloaded == true || downloadingMap.isDownloadNeeded == true) -> DownloadListEntryScreenModel.State.DOWNLOADED
                    downloadingMap.isPreloaded == true -> DownloadListEntryScreenModel.State.PRELOADED
                    else -> DownloadListEntryScreenModel.State.UNINSTALLED
                    } } }
                .map { filteredMissions -> filteredMissions.map { DownloadListEntryScreenModel(environment, Observable(it)) } }
                .map { mappedFilteredMissions -> mappedFilteredMissions.sortedWith(entryComparator) }
            }

        fun createDownloadListAdapters(
            context: Context, environment: Environment
        ): SectionedListAdapter {
            val manager = environment.contentManager
            val downloadedMissions =
                getDownloadMissions(
                    environment,
                    manager,
                    DownloadListEntryScreenModel.State.DOWNLOADED
                )
            val downloadingMissions =
                getDownloadMissions(
                    environment,
                    manager,
                    DownloadListEntryScreenModel.State.DOWNLOADING
                )

            val adapters = mutableListOf<ListAdapter>()

            // The binder ignores its item and only sets the fixed title.
            adapters.add(
                LayoutSingleRowAdapter<Void>(
                    context, R.layout.zr7_list_item_section_header,
                    ViewDataBinder { view, item ->
                        view.findViewById<TextView>(R.id.list_header_title)?.setText(R.string.section_title_downloaded)
                    })
            )

            adapters.add(DownloadListAdapter(context, manager, downloadedMissions))

            // Wrapping the flag in a one-element list gives the header adapter exactly one row, so
            // the header row is always present and is only hidden when the list is empty.
            val downloadingEmpty = downloadingMissions.map { return@map listOf(it.isEmpty()) }

            adapters.add(
                LayoutRowAdapter<Boolean>(context, downloadingEmpty,
                R.layout.zr7_list_item_section_header, ViewDataBinder { view, isEmpty ->
                    val header = view.findViewById<TextView>(R.id.list_header_title)
                    if (isEmpty) {
                        // Both branches set visibility, so a header hidden earlier becomes visible
                        // again once downloads appear.
                        header!!.visibility = View.GONE
                    } else {
                        header!!.setText(R.string.section_title_downloading)
                        header!!.visibility = View.VISIBLE
                    }
            })
            )

            adapters.add(DownloadListAdapter(context, manager, downloadingMissions))

            return SectionedListAdapter(adapters)
        }

    }

}
