/*
 * Formats the runs count of a StatisticsSums as a decimal string, so 5 runs gives "5".
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums

import io.reactivex.functions.Function

object RunsCountLabel : Function<StatisticsSums, String> {
    override fun apply(sums: StatisticsSums): String {
        return sums.runs.toString()
    }
}
