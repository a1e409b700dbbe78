/*
 * Maps a StatisticsGraphData span to a Single of StatisticsSums for its interval, which
 * RunsCountLabel and RunDistanceLabel can turn into text.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums

import io.reactivex.Single
import io.reactivex.functions.Function

class SumsForPeriodFetcher(private val statisticsController: StatisticsController) :
    Function<StatisticsGraphData, Single<StatisticsSums>> {

    override fun apply(span: StatisticsGraphData): Single<StatisticsSums> {
        // Unlike GroupedSumFetcher, this ignores the span's grouping period and passes on only the
        // two interval bounds.
        return statisticsController.fetchSumsForPeriod(span.intervalStart, span.intervalEnd)
    }
}
