/*
 * Maps a Boolean trigger to the statistics controller's stream of completed mission ids, for use
 * in an Rx flatMap or switchMap.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController

import io.reactivex.Flowable
import io.reactivex.functions.Function

class CompletedMissionIdsFetcher(private val statisticsController: StatisticsController) :
    Function<Boolean, Flowable<List<String>>> {

    override fun apply(it: Boolean): Flowable<List<String>> {
        // The Boolean is never read, and every call returns this controller stream with
        // dropBreadcrumb applied.
        return statisticsController.completedMissionIds.dropBreadcrumb()
    }
}
