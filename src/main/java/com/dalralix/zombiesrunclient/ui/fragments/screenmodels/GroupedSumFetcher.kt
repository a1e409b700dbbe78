/*
 * Takes a data category paired with a span, such as the pair TypeAndSpanPairer builds, and returns
 * an Observable of grouped sums from the player's statistics controller.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController.DataCategoryType
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Pair

class GroupedSumFetcher(private val environment: Environment) :
    Function<Pair<DataCategoryType, StatisticsGraphData>, Observable<StatisticsGraphData>> {

    override fun apply(categoryAndSpan: Pair<DataCategoryType, StatisticsGraphData>): Observable<StatisticsGraphData> {
        // The controller is looked up through environment on each call rather than held as a
        // field, the span supplies the grouping period and both interval bounds, and toObservable
        // converts the result.
        return environment.playerManager.statisticsController
            .fetchGroupedSum(categoryAndSpan.first, categoryAndSpan.second.groupingPeriod,
                categoryAndSpan.second.intervalStart, categoryAndSpan.second.intervalEnd)
            .toObservable()
    }
}
