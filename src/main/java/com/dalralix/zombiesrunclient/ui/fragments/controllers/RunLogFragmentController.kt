/*
 * Builds the run log screen: a list of the player's runs under month headers, and an empty message
 * when there are no runs. Each update signal from the run collection re-reads its current values.
 * Bursts are throttled to one list per second, then sorted, filtered, grouped by year and month,
 * and flattened into header and run rows for the recycler adapter. Tapping a run row opens a
 * review screen for that run. The visibility of the list and the empty message is driven
 * separately by the collection's size signal.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.coreutils.observable.Filter
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.playerdata.runs.RunsController
import com.dalralix.zombiesrunclient.ui.adapters.RunLogsRecyclerAdapter
import com.dalralix.zombiesrunclient.ui.adapters.RunLogsRecyclerAdapterItem
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.TimeUnit

import com.dalralix.listeners.ItemSelectionHandler

/**
 * A null mListFilter keeps every run that has metrics; overrideBackButton is handed to the toolbar
 * override once, at construction.
 */
class RunLogFragmentController @JvmOverloads constructor(
    title: String,
    environment: Environment,
    private val mListFilter: Filter<RunMetricsSnapshot>? = null,
    overrideBackButton: Boolean = false
) :
    FragmentController(environment, "runlogs", title) {
    init {
        setToolbarActionOverride(overrideBackButton)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val list = view.findViewById<RecyclerView>(R.id.runlogs_list)

        list!!.layoutManager = LinearLayoutManager(context)


        // The update signal is used only as a trigger: each signal is flat-mapped to the
        // collection's values, and throttleLatest with emitLast true still delivers the last list
        // of a burst after the one-second window.
        val adapterItemList = environment
            .playerManager
            .runControllers
            .updateSignal
            .toRxNullFiltered()
            .flatMap { run ->
                environment.playerManager.runControllers.valuesObservable
                    .toRxNullFiltered()
            }
            .throttleLatest(1, TimeUnit.SECONDS, true)
            .map { runs ->
                Collections.sort(runs, RunsController.newestFirstComparator)

                // The calendar is reused below as a scratch object for each run's start time, so
                // the current year must be read before it is overwritten.
                val today = Calendar.getInstance()
                val thisYear = today[Calendar.YEAR]

                val newList = ArrayList<RunLogsRecyclerAdapterItem>()

                // Runs with null currentMetrics are dropped here, which makes the later !! on
                // currentMetrics hold; a filter that returns false also drops the run.
                val runsFiltered = runs
                    .mapNotNull {
                        it.currentMetrics?.let { metrics ->
                            if (mListFilter?.passes(metrics) != false) {
                                it
                            } else {
                                null
                            }
                        }
                    }

                // Split runs by month.
                val runsByMonth =
                    runsFiltered.groupBy { runController ->
                        runController.currentMetrics!!.run {
                            // Calendar.MONTH is zero-based, so a run started in March gets the key
                            // "<year>_2". groupBy keeps groups in first-seen order, so months
                            // follow the sorted run order.
                            today.time = runStarted
                            today[Calendar.YEAR].toString() + "_" + today[Calendar.MONTH]
                        }
                    }.values
                var startDate: Int
                var monthName: String
                for (runsThisMonth in runsByMonth) {
                    runsThisMonth.firstOrNull()
                        ?.let { startTimeHolder ->
                            today.time =
                                startTimeHolder.currentMetrics!!.runStarted
                            // Despite its name, startDate holds the year of the group's first run;
                            // every run in the group shares that year and month.
                            startDate = today[Calendar.YEAR]
                            monthName = today.getDisplayName(
                                Calendar.MONTH, Calendar.LONG,
                                ZRConstants.DEFAULT_LOCALE
                            )
                            // Runs from the current year get a bare month name as their header,
                            // and older ones get the year appended, e.g. "March 2021".
                            addMonthOfRuns(
                                environment, if (startDate != thisYear) {
                                    "$monthName $startDate"
                                } else {
                                    monthName
                                }, runsThisMonth, newList
                            )
                        }
                }

                // The mutable builder list is copied so each emission hands the adapter its own
                // list.
                newList.toList()
            }
        // The adapter receives the stream itself, not a fixed list, so it is rebuilt on every
        // throttled emission.
        list!!.adapter = RunLogsRecyclerAdapter(adapterItemList)

        bindListVisibility(view, environment.playerManager.runControllers)
    }

    /**
     * Appends one month header followed by one row per run; an empty controllers list adds
     * nothing, not even a header.
     */
    private fun addMonthOfRuns(
        environment: Environment,
        monthName: String,
        controllers: List<RunController>,
        list: MutableList<RunLogsRecyclerAdapterItem>
    ) {
        val runUnit = environment.playerManager.runSettings.distanceUnit

        val contentManager: ContentManager = environment.contentManager
        if (!controllers.isEmpty()) {
            list.add(
                RunLogsRecyclerAdapterItem(
                    monthName, null,
                    runUnit, RunLogsRecyclerAdapter.RunLogRowType.MONTH_HEADER, false,
                    contentManager, null
                )
            )
            list.addAll(
                controllers.map {
                    // Selecting a run row navigates to a RunReviewFragmentController for the run
                    // passed to the handler.
                    RunLogsRecyclerAdapterItem(
                        null, it, runUnit,
                        RunLogsRecyclerAdapter.RunLogRowType.RUNLOG, true,
                        contentManager, ItemSelectionHandler { runController ->
                            environment.goToFragment(
                                RunReviewFragmentController(
                                    environment,
                                    runController,
                                    false
                                ),
                                false
                            )
                        }
                    )
                }
            )
            // The month's last run row hides its divider, so no divider is drawn just before the
            // next header.
            list.last().showDivider = false
        }
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_run_logs)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr9_runlog_screen
    }

    companion object {
        private const val TAG = "RunLogFragmentController"
        private const val DLOG = false

        /**
         * Show or hide the `runlogs_list` and the `runlogs_empty_message` elements depending on the size of the
         * `runControllers` list.
         *
         * @param parentView  a `View` with the `R.id` param that is used to retrieve the views to set their
         * visibility.
         * @param runControllers the source of the length of the collection.
         */
        private fun bindListVisibility(
            parentView: View,
            runControllers: ObservableList<RunController>
        ) {
            // Sizes map to GONE for zero and VISIBLE otherwise; the reduce, seeded with GONE,
            // yields null when a value repeats the previous one and the new value when it changes.
            val mapToVisibility: Observable<Int> = runControllers
                .listSizeSignal
                .map { newSize -> if (newSize == 0) View.GONE else View.VISIBLE }
                .reduce(View.GONE) { previous, current ->
                    return@reduce if (previous == current) {
                        null
                    } else {
                        current
                    }
                }
            // The empty message always takes the opposite visibility of the list, so exactly one
            // of the two is shown.
            val inverse = mapToVisibility.map { visibility -> if (visibility == View.GONE) View.VISIBLE else View.GONE }
            ViewProperties.bindVisibilityProperty(parentView.findViewById(R.id.runlogs_empty_message), inverse)
            ViewProperties.bindVisibilityProperty(parentView.findViewById(R.id.runlogs_list), mapToVisibility)
        }
    }
}
