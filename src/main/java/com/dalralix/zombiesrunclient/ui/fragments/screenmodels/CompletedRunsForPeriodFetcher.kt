/*
 * Turns a StatisticsGraphData span into an Observable of the completed run count between its
 * interval start and end.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData

import io.reactivex.Observable
import io.reactivex.functions.Function

class CompletedRunsForPeriodFetcher(private val statisticsController: StatisticsController) :
    Function<StatisticsGraphData, Observable<Int>> {

    override fun apply(span: StatisticsGraphData): Observable<Int> {
        // Only the two interval bounds of the span are used, and toObservable lets the result join
        // Observable chains.
        return statisticsController.fetchCompletedRunsForPeriod(span.intervalStart, span.intervalEnd).toObservable()
    }
}
