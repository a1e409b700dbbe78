/*
 * Holds the runs section's selected statistics span in a BehaviorSubject and replaces it on user
 * actions. Choosing a period anchors a new span on the current time, and stepping moves one unit
 * back or forward from the span's midpoint. Each change goes out through onNext to subscribers of
 * selectedSpan. dateStringFor turns a span's bounds into a label.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.utils.DateUtils

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StatisticsRunsSectionModel(private val selectedSpanSubject: BehaviorSubject<StatisticsGraphData>, val earliestRunDate: Observable<Long>) : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.RUNS_HEADER, 2) {
    override val caption: Observable<String>? = null
    
    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot push spans
     * themselves.
     */
    val selectedSpan = this.selectedSpanSubject.hide()

    private fun didChangeInterval(increment: Int) {
        // With no span emitted yet there is nothing to step from, so the call does nothing.
        val interval = this.selectedSpanSubject.value ?: return

        val intervalStart = interval.intervalStart
        val intervalEnd = interval.intervalEnd

        // The midpoint lies inside the span, e.g. bounds 1000 and 3000 give 2000; a missing bound
        // falls back to the current time.
        val centreDate = if (intervalStart != null && intervalEnd != null) {
             Date((intervalStart + intervalEnd)/2)
         } else {
             Date()
         }

        // Unit by which the date is stepped for each grouping period
        val calendarUnit = when (interval.groupingPeriod) {
            // A day-of-month grouping spans a month, months span a year and weekdays span a week;
            // any other period, such as 0, gives unit 0.
            Calendar.DAY_OF_MONTH -> Calendar.MONTH
            Calendar.MONTH -> Calendar.YEAR
            Calendar.DAY_OF_WEEK -> Calendar.WEEK_OF_YEAR
            else -> 0
        }
        val incrementedDate = DateUtils.addIntervalToDate(calendarUnit, centreDate, increment)
        // The span is rebuilt around the stepped date for the same grouping period.
        val newInterval = DateUtils.dateIntervalForCalendarType(interval.groupingPeriod, incrementedDate)

        val model = StatisticsGraphData().apply {
            groupingPeriod = interval.groupingPeriod
            this.intervalStart = newInterval.start.time
            this.intervalEnd = newInterval.end.time
        }

        this.selectedSpanSubject.onNext(model)
    }

    fun didSelectPeriod(period: Int) {
        val statisticModel = StatisticsGraphData().apply {
            this.groupingPeriod = period
            
            val dateInInterval = Date()
            val interval = DateUtils.dateIntervalForCalendarType(period, dateInInterval)
            this.intervalStart = interval.start.time
            this.intervalEnd = interval.end.time
        }
        
        this.selectedSpanSubject.onNext(statisticModel)
    }

    fun nextInterval() = this.didChangeInterval(1)
    fun previousInterval() = this.didChangeInterval(-1)

    companion object {
        fun dateStringFor(period: Int, start: Long?, end: Long?, yearIsHidden: Boolean): String? {
            // Returns null when either bound is missing or the period matches none of the three
            // cases below.
            val intervalStart = start ?: return null
            val intervalEnd = end ?: return null

            if (period == Calendar.MONTH) {
                return SimpleDateFormat("yyyy", ZRConstants.DEFAULT_LOCALE).format(Date(intervalStart))
            }

            if (period == Calendar.DAY_OF_MONTH) {
                val dateFormat = if (yearIsHidden) {
                    SimpleDateFormat("MMMM", ZRConstants.DEFAULT_LOCALE)
                } else {
                    // A doubled quote is SimpleDateFormat's escape for a literal apostrophe before
                    // the two-digit year.
                    SimpleDateFormat("MMMM ''yy", ZRConstants.DEFAULT_LOCALE)
                }

                return dateFormat.format(Date(intervalStart))
            }

            if (period == Calendar.DAY_OF_WEEK) {
                val dayForm = SimpleDateFormat("d", ZRConstants.DEFAULT_LOCALE)
                val fullForm = if (yearIsHidden) {
                    SimpleDateFormat("d MMM", ZRConstants.DEFAULT_LOCALE)
                } else {
                    SimpleDateFormat("d MMM ''yy", ZRConstants.DEFAULT_LOCALE)
                }
                // Only the start's day number is used; the month and year come from the end.
                return dayForm.format(Date(intervalStart)) + "-" + fullForm.format(Date(intervalEnd))
            }

            return null
        }
    }
}
