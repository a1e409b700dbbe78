/*
 * Binds the runs section row to a StatisticsRunsSectionModel. Period buttons keep their Calendar
 * period in their tag, and clicks on them or on the arrows call the model, which emits a new span.
 * Two subscriptions then redraw the row: one highlights the matching button, and the other labels
 * the current, previous and next intervals and hides arrows that lead before the earliest run or
 * past now.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.view.View
import android.widget.Button

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.utils.DateUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.Calendar
import java.util.Date

import kotlin.Pair

class StatisticsRunsSectionViewHolder(itemView: View) : StatisticsViewHolder(itemView) {

    /**
     * The tags match the grouping periods the model uses, with 0 for all runs; the click listener
     * reads them back to choose the period.
     */
    private val week = itemView.findViewById<Button>(R.id.week_button).apply { this!!.tag = Calendar.DAY_OF_WEEK }
    private val month = itemView.findViewById<Button>(R.id.month_button).apply { this!!.tag = Calendar.DAY_OF_MONTH }
    private val year = itemView.findViewById<Button>(R.id.year_button).apply { this!!.tag = Calendar.MONTH }
    private val all = itemView.findViewById<Button>(R.id.all_button).apply { this!!.tag = 0 }
    private val previous = itemView.findViewById<Button>(R.id.previous_interval)
    private val now = itemView.findViewById<Button>(R.id.now)
    private val next = itemView.findViewById<Button>(R.id.next_interval)

    private fun select(button: Button, period: Int) {
        // A button with a non-Int tag is never selected.
        button.isSelected = (button.tag as? Int == period)
    }

    override fun setup(model: StatisticsItemModel) {
        super.setup(model)

        model as StatisticsRunsSectionModel

        this.disposables.add(model.selectedSpan.map {
            it.groupingPeriod
        }.dropBreadcrumb().subscribe { selected ->
            this.select(this.week!!, selected)
            this.select(this.month!!, selected)
            this.select(this.year!!, selected)
            this.select(this.all!!, selected)

            // With all runs selected there is no interval to step, so both arrows are hidden; the
            // combined subscription below also sets these visibilities each time it emits.
            this.previous!!.visibility = (if (this.all!!.isSelected) View.INVISIBLE else View.VISIBLE)
            this.next!!.visibility =     (if (this.all!!.isSelected) View.INVISIBLE else View.VISIBLE)
        })

        // combineLatest emits only once both the span and the earliest run date have emitted, then
        // again whenever either changes.
        this.disposables.add(Observable.combineLatest(
            model.selectedSpan, model.earliestRunDate,
            BiFunction<StatisticsGraphData, Long, Pair<StatisticsGraphData, Long>> { span, date -> Pair(span, date) })
            .dropBreadcrumb()
            .subscribe { (selectedSpan, earliestRunDate) ->
                this.now!!.text = StatisticsRunsSectionModel.dateStringFor(
                    selectedSpan.groupingPeriod,
                    selectedSpan.intervalStart,
                    selectedSpan.intervalEnd,
                    yearIsHidden = false)

                // Steps the span start back by one unit of the grouping period itself, using the
                // current time when the start is missing, and labels the interval around that date
                // without the year.
                val previousPeriodStartDate = DateUtils.addIntervalToDate(
                    selectedSpan.groupingPeriod,
                    Date(selectedSpan.intervalStart ?: System.currentTimeMillis()),
                    -1
                )
                val previousPeriod = DateUtils.dateIntervalForCalendarType(selectedSpan.groupingPeriod, previousPeriodStartDate)

                this.previous!!.text = StatisticsRunsSectionModel.dateStringFor(
                    selectedSpan.groupingPeriod,
                    previousPeriod.start.time,
                    previousPeriod.end.time,
                    yearIsHidden = true)

                // The arrow is hidden when the stepped date falls before the earliest run time;
                // both values are compared in milliseconds.
                this.previous!!.visibility = if (previousPeriodStartDate.time < earliestRunDate) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }


                // The end is stepped forward and the start of the interval around it is taken, so
                // the arrow's visibility depends on where the next interval begins.
                val nextPeriodStartDate = DateUtils.dateIntervalForCalendarType(
                    selectedSpan.groupingPeriod,
                    DateUtils.addIntervalToDate(
                        selectedSpan.groupingPeriod,
                        Date(selectedSpan.intervalEnd ?: System.currentTimeMillis()),
                        +1
                    )
                ).start
                val nextPeriod = DateUtils.dateIntervalForCalendarType(selectedSpan.groupingPeriod, nextPeriodStartDate)

                this.next!!.text = StatisticsRunsSectionModel.dateStringFor(
                    selectedSpan.groupingPeriod,
                    nextPeriod.start.time,
                    nextPeriod.end.time,
                    yearIsHidden = true)

                // The arrow is hidden once that next interval would start after the current time.
                this.next!!.visibility = if (nextPeriodStartDate.after(Date())) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            })

        val dateButtonClicked = View.OnClickListener { view ->
            val tagValue = view?.tag as? Int
            // Only views with an Int tag change the period; other views are ignored.
            if (tagValue != null) {
                model.didSelectPeriod(tagValue)
            }
        }

        this.week!!.setOnClickListener(dateButtonClicked)
        this.month!!.setOnClickListener(dateButtonClicked)
        this.year!!.setOnClickListener(dateButtonClicked)
        this.all!!.setOnClickListener(dateButtonClicked)

        this.previous!!.setOnClickListener {
            model.previousInterval()
        }
        this.next!!.setOnClickListener {
            model.nextInterval()
        }

    }

}
