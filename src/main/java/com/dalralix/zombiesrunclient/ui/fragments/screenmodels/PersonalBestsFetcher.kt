/*
 * Maps a Boolean trigger to a Single of the player's personal bests from the statistics
 * controller.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsPersonalBest

import io.reactivex.Single
import io.reactivex.functions.Function

class PersonalBestsFetcher(private val statisticsController: StatisticsController) :
    Function<Boolean, Single<List<StatisticsPersonalBest>>> {

    override fun apply(it: Boolean): Single<List<StatisticsPersonalBest>> {
        // The trigger value is not read, and each call invokes fetchPersonalBests again before
        // wrapping the result with dropBreadcrumb.
        return statisticsController.fetchPersonalBests().dropBreadcrumb()
    }
}
