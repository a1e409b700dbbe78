/*
 * Maps a StatisticsGraphData span to an Observable of the streak value for its interval from the
 * statistics controller.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData

import io.reactivex.Observable
import io.reactivex.functions.Function

class StreakForPeriodFetcher(private val statisticsController: StatisticsController) :
    Function<StatisticsGraphData, Observable<Int>> {

    override fun apply(span: StatisticsGraphData): Observable<Int> {
        // Only intervalStart and intervalEnd are read, and toObservable lets the result join
        // Observable chains as CompletedRunsForPeriodFetcher's does.
        return statisticsController.fetchStreakForPeriod(span.intervalStart, span.intervalEnd).toObservable()
    }
}
