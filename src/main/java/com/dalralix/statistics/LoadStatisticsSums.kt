package com.dalralix.statistics

import com.dalralix.gumyocho.playerdata.interactors.StatisticsInteractor
import com.dalralix.uitheme.GraphPeriod

import java.time.DayOfWeek
import java.time.temporal.WeekFields

import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

internal suspend fun loadStatisticsSums(
    stateSnapshot: StatisticsState,
    statisticsInteractor: StatisticsInteractor
): StatisticsAction.StatisticsSumsLoaded {
    // An out-of-range or negative page id falls back to the last entry. An empty list gives null,
    // and then WEEK, MONTH and YEAR report null sums.
    val yearString = stateSnapshot.yearsTotal.getOrNull(stateSnapshot.selectedPageId) ?: stateSnapshot.yearsTotal.lastOrNull()

    // The year is read in the system zone, so an instant near New Year may fall in either year.
    val year = yearString?.toLocalDateTime(TimeZone.currentSystemDefault())?.year

    val newStatGraphData = when (stateSnapshot.selectedPeriod) {
        GraphPeriod.WEEK -> {
            val weekString = stateSnapshot.weeksTotal.getOrNull(stateSnapshot.selectedPageId) ?: stateSnapshot.weeksTotal.lastOrNull()
            // Weeks start on Sunday, and week 1 holds January 1. If January 1 is a Saturday,
            // Sunday January 2 starts week 2.
            val week = weekString
                ?.toLocalDateTime(TimeZone.currentSystemDefault())
                ?.toJavaLocalDateTime()
                ?.get(WeekFields.of(DayOfWeek.SUNDAY, 1).weekOfYear())

            year?.let { year ->
                week?.let{ week ->
                    statisticsInteractor.getWeeklySums(year, week)
                }
            }
        }

        GraphPeriod.MONTH -> {
            val monthString = stateSnapshot.monthsTotal.getOrNull(stateSnapshot.selectedPageId) ?: stateSnapshot.monthsTotal.lastOrNull()
            val month = monthString?.toLocalDateTime(TimeZone.currentSystemDefault())?.monthNumber

            year?.let { year ->
                month?.let { month ->
                    statisticsInteractor.getMonthlySums(year, month)
                }
            }
        }

        GraphPeriod.YEAR -> {
            year?.let { statisticsInteractor.getYearlySums(it) }
        }

        // Ignores the page and year, so it always loads.
        GraphPeriod.ALL -> {
            statisticsInteractor.getAllSums()
        }
    }

    // Short pause before the loaded sums are reported
    delay(500)

    return StatisticsAction.StatisticsSumsLoaded(newStatGraphData)
}
