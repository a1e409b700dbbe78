/*
 * Maps a StatisticsGraphData span to a Single of pace sums for its interval, using the
 * controller's fetchPaceSumForPeriod.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums

import io.reactivex.Single
import io.reactivex.functions.Function

class PaceSumsForPeriodFetcher(private val statisticsController: StatisticsController) :
    Function<StatisticsGraphData, Single<StatisticsSums>> {

    override fun apply(span: StatisticsGraphData): Single<StatisticsSums> {
        // The Single is returned without conversion, unlike the run and streak fetchers, so it
        // fits Single-based operators rather than Observable ones.
        return statisticsController.fetchPaceSumForPeriod(span.intervalStart, span.intervalEnd)
    }
}
