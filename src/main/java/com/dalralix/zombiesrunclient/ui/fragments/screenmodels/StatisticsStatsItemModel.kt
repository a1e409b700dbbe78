/*
 * Builds the display data for one statistics tile: its title, unit label, bar colour and a stream
 * of formatted values for one data category. The category picks, in a single `when`, the title,
 * the label and how each `StatisticsSums` emission becomes text. Every tile built with the same
 * `selectedCategory` subject shares that selection state. `didSelect` pushes this tile's category
 * into the subject, and `isSelected` turns the subject's value into true only for the tile whose
 * category matches.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.content.Context

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.utils.DistanceUtils
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class StatisticsStatsItemModel(
        context: Context,
        settings: RunSettings,
        val category: StatisticsController.DataCategoryType,
        stats: Observable<StatisticsSums>,
        private val selectedCategory: BehaviorSubject<StatisticsController.DataCategoryType>)
    : StatisticsItemModel(StatisticsFragmentController.StatisticsAdapter.ViewType.STATS, 1) {

    /**
     * Because the subject is a `BehaviorSubject`, each new subscriber gets the current selection
     * at once rather than waiting for the next click.
     */
    val isSelected = selectedCategory.map { it == this.category }

    @ColorInt
    val barColor: Int

    val valueLabel: String?

    override val caption: Observable<String>?

    init {
        // Any unit setting other than IMPERIAL counts as kilometres. This flag drives the distance
        // and pace formatting below.
        val isUsingKm = settings.distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL

        barColor = ContextCompat.getColor(context, colorFor(category))

        // Each branch sets `title` and `valueLabel` as side effects and returns the mapped stream.
        // The mapping runs for each subscriber whenever `stats` emits, so the text follows the
        // latest sums.
        caption = when (category) {
            StatisticsController.DataCategoryType.DISTANCE -> {
                title = context.getString(R.string.statistics_title_distance)
                valueLabel = DistanceUtils.convertRunDistanceSettingToUnit(settings.distanceUnit).symbol
                // The raw distance is in meters and is shown in the major unit, kilometres or the
                // imperial unit, according to `isUsingKm`.
                stats.map { NumberFormatter.metersAsMajorUnit(it.distance, isUsingKm) }
            }
            StatisticsController.DataCategoryType.TIME -> {
                title = context.getString(R.string.statistics_title_time)
                valueLabel = null
                stats.map { NumberFormatter.secondsToFormattedTime(it.unpausedDuration) }
            }
            StatisticsController.DataCategoryType.EVADED -> {
                title = context.getString(R.string.statistics_title_evaded)
                valueLabel = null
                stats.map { it.evaded.toString() }
            }
            StatisticsController.DataCategoryType.SUPPLIES -> {
                title = context.getString(R.string.statistics_title_supplies)
                valueLabel = null
                stats.map { it.supplies.toString() }
            }
            StatisticsController.DataCategoryType.AVE_PACE -> {
                title = context.getString(R.string.statistics_title_ave_pace)
                // The pace label is the distance symbol with a slash in front, so a symbol of "km"
                // reads "/km".
                valueLabel = "/" + DistanceUtils.convertRunDistanceSettingToUnit(settings.distanceUnit).symbol
                // Pace is derived from unpaused time over distance, so paused time does not slow
                // the shown pace.
                stats.map { NumberFormatter.stringForZR7PaceMetric(it.unpausedDuration, it.distance, isUsingKm) }
            }
            StatisticsController.DataCategoryType.ENERGY -> {
                TODO("ENERGY TRACKING NOT IMPLEMETED YET")
                stats.map { "CHANGE ME" + it.energy }
            }
        }.dropBreadcrumb()
    }

    /**
     * Every tile sharing the subject re-evaluates `isSelected`, so the previously selected tile
     * turns false.
     */
    fun didSelect(){
        selectedCategory.onNext(this.category)
    }
}
