/*
 * Builds a text label from the maxDistance of a StatisticsSums, made of the formatted number, a
 * space and a unit symbol.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums
import com.dalralix.zombiesrunclient.utils.DistanceUtils
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

import io.reactivex.functions.Function

class RunDistanceLabel(private val isUsingKm: Boolean,
                       private val environment: Environment) :
    Function<StatisticsSums, String> {

    override fun apply(sums: StatisticsSums): String {
        // isUsingKm is fixed at construction and decides which major unit the number is expressed
        // in.
        val distance = NumberFormatter.metersAsMajorUnit(sums.maxDistance, isUsingKm)
        // The unit symbol is read from the current run settings on every call, separately from
        // isUsingKm.
        val unit = DistanceUtils.convertRunDistanceSettingToUnit(environment.playerManager.runSettings.distanceUnit)

        return "$distance ${unit.symbol}"
    }
}
