/*
 * Decides whether the home screen's ConcatAdapter shows statistics adapters, and keeps the adapter
 * in step with each decision. Invoking it subscribes to the membership level. Members without
 * full, legacy or purchased access are checked against their latest run date and an ask counter,
 * and the result is a Box holding either the statistics adapters or null. Work runs on the io
 * scheduler, results are applied on the main thread, and the caller owns the returned Disposable.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.util.Log
import androidx.recyclerview.widget.ConcatAdapter
import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.ui.adapters.StatisticsHomeScreenAdapters
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

internal class NcsScreenViewModelStatsAdapterSubscriber(
    private val viewModel: NcsScreenViewModel,
    private val adapter: ConcatAdapter
) : Function0<Disposable> {

    override fun invoke(): Disposable {
        return viewModel.environment.membershipManager
            .membershipLevelFlow
            .flatMap { membershipLevel ->
                if (membershipLevel.isFullOrLegacySubscriber || membershipLevel.hasPurchased) {
                    // Paying members never get the statistics adapters; the null Box makes the
                    // subscriber empty the ConcatAdapter.
                    return@flatMap Flowable.just(Box(null))
                }

                viewModel
                    .environment
                    .playerManager
                    .statisticsController
                    .mostRecentRunDate
                    .map { mostRecentRunDate ->
                        val ccommeringRunsStartCalendar = Calendar.getInstance()
                        // This is the start of the current month in local time: on the 15th, a run
                        // after the 1st at 00:00:00 qualifies and one from last month does not.
                        ccommeringRunsStartCalendar[Calendar.DAY_OF_MONTH] = 1
                        ccommeringRunsStartCalendar[Calendar.HOUR_OF_DAY] = 0
                        ccommeringRunsStartCalendar[Calendar.MINUTE] = 0
                        ccommeringRunsStartCalendar[Calendar.SECOND] = 0

                        if (mostRecentRunDate > ccommeringRunsStartCalendar.timeInMillis) {
                            // askForAfter gates how often this prompt appears for the
                            // STATS_KEY_LAST_ASKED key; when it returns false, the flow falls
                            // through to a null Box.
                            if (
                                viewModel
                                    .askForAfter(
                                        viewModel.applicationContext,
                                        5,
                                        "STATS_KEY_LAST_ASKED",
                                        true
                                    )
                            ) {
                                // The reset runs only when adapters are about to be shown, so the
                                // key changes once per shown prompt.
                                viewModel.resetAsk(
                                    viewModel.applicationContext,
                                    "STATS_KEY_LAST_ASKED"
                                )

                                return@map Box(
                                    StatisticsHomeScreenAdapters
                                        .getAdapters(viewModel.environment)
                                )
                            }
                        }

                        // This covers both a run from before this month and a refused ask.
                        Box(null)
                    }
            }
            .toObservable()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapterBox ->
                adapter.adapters.forEach {
                    // Clearing first means a null Box leaves the ConcatAdapter empty, and a new
                    // list replaces the old one instead of being appended to it.
                    adapter.removeAdapter(it)
                }

                adapterBox.value?.forEach {
                    adapter.addAdapter(it)
                }
            }, { t ->
                Log.e("NcsScreenViewModel", "Error generating list adapters", t)
            })
    }
}
