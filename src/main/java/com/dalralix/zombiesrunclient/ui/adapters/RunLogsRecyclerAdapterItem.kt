/*
 * Builds one row of the run log list, either a month header showing its name or a run entry. For a
 * run entry, the date, caption, title and banner image are bound to reactive streams from the run
 * controller and content manager. Subscriptions returned by the text bindings go into the
 * inherited disposables. The companion supplies shared formatters and one calendar that every date
 * lookup reuses.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.RecyclerMultiViewAdapter
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import io.reactivex.BackpressureStrategy
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The view type passed to the base class is the row type's ordinal, so each row kind maps to
 * exactly one view type. monthName is read only for headers, and the run fields only for run
 * entries.
 */
class RunLogsRecyclerAdapterItem(
    val monthName: String?,
    val runController: RunController?,
    val distanceUnit: RunSettings.UNIT_STANDARD,
    val rowType: RunLogsRecyclerAdapter.RunLogRowType,
    var showDivider: Boolean = true,
    val contentManager: ContentManager,
    val selector: ItemSelectionHandler<RunController>?
) : RecyclerMultiViewAdapter.DisposingAdapterItem<RunLogsRecyclerViewHolder>(rowType.ordinal) {

    override fun bind(viewHolder: RunLogsRecyclerViewHolder) {
        val context = viewHolder.parentView.context

        when (rowType) {
            RunLogsRecyclerAdapter.RunLogRowType.MONTH_HEADER -> viewHolder.headerTitleView?.text = monthName
            RunLogsRecyclerAdapter.RunLogRowType.RUNLOG -> {
                viewHolder.dividerView?.let {
                    // Visibility is set in both cases because a recycled holder may still carry
                    // the other state.
                    it.visibility = if (showDivider) View.VISIBLE else View.GONE
                }

                // Nothing in this branch is bound when there is no controller; metrics is derived
                // from the run stream, so each label updates whenever the run emits.
                runController?.run?.map { it.metrics }?.let { metrics ->
                    TextViewProperties.bindTextProperty(viewHolder.timestampView, metrics.map {
                        getDateString(it.runStarted)
                    })?.let {
                        disposables.add(it)
                    }

                    TextViewProperties.bindTextProperty(viewHolder.captionView, metrics.map {
                        val executedDuration = getDurationString(context, it.unpausedDuration.toLong())
                        val distanceKm = it.distance?.siValue ?: 0.0
                        // siValue is divided by 1000 before formatting: 5000 gives 5.00 km, or 5 ×
                        // 0.62137 = 3.10685, shown as 3.11 mi.
                        val distKm = distanceKm / 1000
                        val distance: String = if (distKm > 0) {
                            if (distanceUnit == RunSettings.UNIT_STANDARD.IMPERIAL) {
                                // km to miles
                                cDistanceFormat.format(distKm * 0.62137) + " " + context.getString(R.string.run_distance_label_mi)
                            } else {
                                cDistanceFormat.format(distKm) + " " + context.getString(R.string.run_distance_label_km)
                            }
                        } else {
                            // Steps are used only when distance is zero or missing; if steps are
                            // also zero, the empty result makes the caption fall back to the
                            // duration.
                            val steps = it.steps?.siValue?.toInt() ?: 0
                            if (steps > 0) {
                                steps.toString() + " " + context.getString(R.string.run_steps_label)
                            } else {
                                ""
                            }
                        }

                        // Show the distance (or steps) when known, otherwise the duration
                        if (distance.isEmpty()) executedDuration else distance
                    })?.let { disposables.add(it) }

                    viewHolder.rowIconView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_main_red))

                    // The run stream becomes a Flowable that keeps only the latest item under
                    // backpressure, then maps each run to the mission flow for its first mission
                    // identifier; the title and banner below each subscribe to this chain.
                    val mission = runController.run
                            .toFlowable(BackpressureStrategy.LATEST)
                            .flatMap { contentManager.missionRepository.get5kInclusiveMissionFlow(it.summary.firstMissionIdentifier, contentManager) }

                    TextViewProperties.bindTextProperty(viewHolder.titleView, mission.map { it.title })?.let { disposables.add(it) }

                    // The banner comes from the mission wrapping looked up by the mission's
                    // identifier, then its details' banner handle, and is cropped into the row
                    // icon over the red background set above.
                    val bannerFileHandle = mission.flatMap { contentManager.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(it.identifier) }.flatMap { it.details.bannerHandle }
                    ImageViewProperties.bindFileHandle(viewHolder.rowIconView, bannerFileHandle, ImageViewProperties.ImageScaling.CROP)

                }
            }
            else -> {}
        }

        selector?.let {
            // The listener is attached only when a selector exists, and it passes the controller,
            // which may be null.
            viewHolder.parentView.setOnClickListener { selector.onSelected(runController) }
        }
    }

    companion object {
        private val cDistanceFormat = DecimalFormat("0.00")
        private val ROW_DATE_CALENDAR = Calendar.getInstance(ZRConstants.DEFAULT_LOCALE)
        /**
         * Week and year are captured once when the companion is initialised, so "this week" means
         * the week at that moment, not when a row is bound.
         */
        private val TODAY_WEEK = ROW_DATE_CALENDAR.get(Calendar.WEEK_OF_YEAR)
        private val TODAY_YEAR = ROW_DATE_CALENDAR.get(Calendar.YEAR)
        private val THIS_WEEK_FORMATTER = SimpleDateFormat("EEEE", ZRConstants.DEFAULT_LOCALE)
        private val GENERAL_FORMATTER = DateFormat.getDateInstance(DateFormat.SHORT)

        fun getDateString(date: Date): String {
            // Each call overwrites the shared calendar's time before reading its week and year.
            ROW_DATE_CALENDAR.time = date

            // A date in the same week and year as the captured values prints as the full weekday
            // name; any other date uses the default locale's short date format.
            return if (TODAY_WEEK != ROW_DATE_CALENDAR.get(Calendar.WEEK_OF_YEAR) || TODAY_YEAR != ROW_DATE_CALENDAR.get(Calendar.YEAR)) {
                GENERAL_FORMATTER.format(date)
            } else {
                THIS_WEEK_FORMATTER.format(date)
            }
        }

        private fun getDurationString(context: Context, elapsedSeconds: Long): String {
            // Under a minute shows seconds; otherwise it shows whole minutes with the remainder
            // dropped, so 45 gives 45 seconds and 125 gives 2 minutes.
            return if (elapsedSeconds < 60) {
                context.getString(R.string.run_log_time_seconds, elapsedSeconds)
            } else context.getString(R.string.run_log_time_minutes, elapsedSeconds / 60)
        }
    }

}
