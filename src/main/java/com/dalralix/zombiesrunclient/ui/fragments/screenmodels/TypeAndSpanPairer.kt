/*
 * Pairs a data category with a StatisticsGraphData span, as a BiFunction for combining two Rx
 * streams, and gives the input that GroupedSumFetcher takes.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController.DataCategoryType
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData

import io.reactivex.functions.BiFunction

import kotlin.Pair

object TypeAndSpanPairer :
    BiFunction<DataCategoryType, StatisticsGraphData, Pair<DataCategoryType, StatisticsGraphData>> {

    override fun apply(type: DataCategoryType, spanDat: StatisticsGraphData):
        Pair<DataCategoryType, StatisticsGraphData> {

        // Both values are kept as given, and nothing checks whether the span suits the category.
        return Pair(type, spanDat)
    }
}
