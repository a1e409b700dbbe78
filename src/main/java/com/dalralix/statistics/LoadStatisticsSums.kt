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
            // Weeks start on Sunday, and week 1 starts on the year's first Sunday, as getWeeklySums
            // counts them; the days before it are in the previous year's last week.
            val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 7)
            val weekDate = weekString
                ?.toLocalDateTime(TimeZone.currentSystemDefault())
                ?.toJavaLocalDateTime()

            weekDate?.let {
                statisticsInteractor.getWeeklySums(it.get(weekFields.weekBasedYear()), it.get(weekFields.weekOfWeekBasedYear()))
            }
        }

        GraphPeriod.MONTH -> {
            val monthString = stateSnapshot.monthsTotal.getOrNull(stateSnapshot.selectedPageId) ?: stateSnapshot.monthsTotal.lastOrNull()
            // The month's own year: the page id counts months, not years
            val month = monthString?.toLocalDateTime(TimeZone.currentSystemDefault())

            month?.let { statisticsInteractor.getMonthlySums(it.year, it.monthNumber) }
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
    delay(LOADING_DELAY)

    return StatisticsAction.StatisticsSumsLoaded(newStatGraphData)
}
