/*
 * Builds the related-downloads screen from a stream of RelatedDownloadData derived from the
 * mission specifier. Each emitted value is mapped to a new ordered list of adapters: radio header,
 * rows and footer, a spacer, then next header, rows and footer. That list is passed to the
 * sectioned base class. While content is loaded, a second subscription on the same stream presses
 * back once no downloads remain. That subscription is disposed either at that moment or in
 * purgeContent, whichever comes first.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.ui.RelatedDownloadData
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionDownloadActionButtonHelper
import com.dalralix.zombiesrunclient.utils.TextFormatter

class RelatedDownloadsFragmentController(
    environment: Environment,
    title: String,
    specifierObservable: Observable<MissionSpecifier>
) : SectionedFragmentController(environment, "related_downloads", title) {

    /**
     * The same stream feeds both the adapters and the back observer, so the list and the auto-exit
     * always react to the same data.
     */
    private val mRelatedDownloads: Observable<RelatedDownloadData> =
        RelatedDownloadData.getRelatedMissionsNeedingDownload(environment, specifierObservable)
    /**
     * Null until loadContent runs; purgeContent and the auto-exit path both dispose it.
     */
    private var backDisposable: Disposable? = null

    init {
        setToolbarActionOverride(true)
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_related_downloads)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_related_downloads
    }

    override fun getListView(view: View): ListView {
        return view.findViewById<View>(R.id.list) as ListView
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // Adapters are registered before the back observer so the list exists even if the first
        // emission immediately triggers an exit.
        addSections(view, createListAdapter(context, environment, mRelatedDownloads))

        // Leave the screen once there is nothing left to download.
        backDisposable = mRelatedDownloads.flatMap<Boolean> { it.areDownloadsAvailableObs() }
            .addWeakObserver(
                this@RelatedDownloadsFragmentController
            ) { o ->
                val p = o as Pair<RelatedDownloadsFragmentController, Boolean>
                if (!p.second) {
                    // Without an attached activity nothing happens and the subscription stays
                    // live, so a later false emission can still trigger the exit.
                    p.first.getFragment().getActivity()?.let { activity ->
                        activity.onBackPressed()
                        // Disposing right after going back stops further false emissions from
                        // pressing back again.
                        backDisposable?.dispose()
                    }
                }
            }
    }

    override fun purgeContent(environment: Environment) {
        super.purgeContent(environment)
        // Also disposed here in case the screen is purged before the downloads run out.
        backDisposable?.dispose()
    }

    /**
     * Binds one row per mission in the given list: title, size, and a download button and progress
     * bar that both follow the mission's progress observable.
     */
    internal class RelatedMissionAdapter(
        context: Context, radioList: ObservableList<ZombieMission>,
        contentManager: ContentManager
    ) : LayoutRowAdapter<ZombieMission>(
        context, radioList, R.layout.zr7_related_downloads_row,
        object : ViewDataBinder<ZombieMission> {
            override fun bind(view: View, mission: ZombieMission) {
                val title = view.findViewById<TextView>(R.id.download_content_title)
                val size = view.findViewById<TextView>(R.id.download_content_size)
                title!!.text = mission.title
                // Missions with no entry in documentSizes show a size of 0, formatted by
                // readableFileSize.
                val sizeInBytes = contentManager.missionRepository
                    .documentSizes
                    .getOrElse(mission.identifier) { 0 }
                size!!.text = TextFormatter.readableFileSize(sizeInBytes.toLong())
                val downloadButton = view.findViewById<AppCompatImageButton>(R.id.download_content_icon)
                val progressBar = view.findViewById<ProgressBar>(R.id.download_progress)
                val taskHandle = mission.progressObservable
                // While the progress value is present the button is INVISIBLE, so it keeps its
                // layout space and the row does not shift.
                ViewProperties.bindVisibilityProperty(
                    downloadButton,
                    taskHandle.map { if (it.valueNotNull()) View.INVISIBLE else View.VISIBLE }
                )
                MissionDownloadActionButtonHelper.bindButtonClickListener(
                    contentManager,
                    mission,
                    taskHandle,
                    downloadButton!!
                )
                // The progress bar gets the same click handling as the button, so the row stays
                // tappable while the button is hidden.
                MissionDownloadActionButtonHelper.bindButtonClickListener(
                    contentManager,
                    mission,
                    taskHandle,
                    progressBar!!
                )
                MissionDownloadActionButtonHelper.bindProgress(progressBar!!, taskHandle)
            }
        }
    )

    companion object {
        val TAG: String = RelatedDownloadsFragmentController::class.java.simpleName
        private const val DLOG = false

        // Every emission of the data stream produces fresh adapters, and the order they are added
        // in is the order of sections on screen.
        private fun createListAdapter(
            context: Context, env: Environment,
            downloads: Observable<RelatedDownloadData>
        ): Observable<List<ListAdapter>> {
            return downloads.map { data ->
                val adapters = ArrayList<ListAdapter>()
                adapters.add(
                    LayoutRowAdapter(context, data.radioList, R.layout.zr7_list_item_section_header, object : ViewDataBinder<ZombieMission> {
                        override fun bind(view: View, mission: ZombieMission) {
                            view.findViewById<TextView>(R.id.list_header_title)?.setText(R.string.related_download_radio_section)
                        }
                    })
                )
                adapters.add(RelatedMissionAdapter(context, data.radioList, env.contentManager))
                adapters.add(
                    LayoutRowAdapter(context, data.radioList, R.layout.zr7_list_item_text_row, object : ViewDataBinder<ZombieMission> {
                        override fun bind(view: View, mission: ZombieMission) {
                            view.findViewById<TextView>(R.id.text)?.setText(R.string.related_download_radio_footer)
                        }
                    })
                )
                adapters.add(LayoutSingleRowAdapter(context, R.layout.zr7_run_review_list_spacer_row, object : ViewDataBinder<Void> {
                    override fun bind(view: View, arg: Void?) {
                        // Spacer row, nothing to do.
                    }
                }))
                // With more than one next mission, the list is reduced to a one-element list
                // holding the second element; otherwise it passes through unchanged. For example,
                // [A, B, C] becomes [B], while [A] or an empty list stays as it is.
                val singleNext = data.nextList.valuesObservable.map {
                    if (it != null && it.size > 1) {
                        val singleton = ArrayList<ZombieMission>(1)
                        singleton.add(it[1])
                        singleton
                    } else {
                        it
                    }
                }
                adapters.add(
                    LayoutRowAdapter(context, singleNext.toRxNullFiltered(), R.layout.zr7_list_item_section_header, object : ViewDataBinder<ZombieMission> {
                        override fun bind(view: View, mission: ZombieMission) {
                            view.findViewById<TextView>(R.id.list_header_title)?.setText(R.string.related_download_next_section)
                        }
                    })
                )
                val nextAdapter = RelatedMissionAdapter(context, data.nextList, env.contentManager)
                // Rows get dividers between them but none after the final row.
                nextAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
                adapters.add(nextAdapter)
                adapters.add(
                    LayoutRowAdapter(context, singleNext.toRxNullFiltered(), R.layout.zr7_list_item_text_row, object : ViewDataBinder<ZombieMission> {
                        override fun bind(view: View, mission: ZombieMission) {
                            view.findViewById<TextView>(R.id.text)?.setText(R.string.related_download_next_footer)
                        }
                    })
                )
                // DLOG is a false constant, so these logs only run if it is changed in code.
                if (DLOG) {
                    Log.d(TAG, "radio missions " + data.radioList)
                }
                if (DLOG) {
                    Log.d(TAG, "next missions " + data.nextList)
                }
                return@map adapters
            }
        }
    }
}
