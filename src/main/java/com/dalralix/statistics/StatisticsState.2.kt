/*
 * Turns a StatisticsState into the StatisticsViewState that the statistics screen renders:
 * personal-best carousel items, headline totals, graph metric summaries, graph pages and story
 * progress sections. mapToViewState is the entry point. While it builds the graph it calls
 * getGraphAvgTitle and getSubGraphLabels, and all three read the same selection fields
 * (selectedPeriod, selectedPageId, selectedGraphType, selectedBarId) and subGraphData. Only the
 * selected page gets bars, an average line and a maximum; other pages stay empty, and every page
 * becomes a loading placeholder while graph or user data is updating. Because stringResource is
 * called, mapToViewState and getGraphAvgTitle must run inside composition.
 */
package com.dalralix.statistics

import android.icu.text.DecimalFormat
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.models.format
import com.dalralix.models.getMonthAndYearShort
import com.dalralix.models.toDay
import com.dalralix.models.toFullDate
import com.dalralix.models.toMonthShort
import com.dalralix.models.toNarrowDuration
import com.dalralix.models.toSecMinHour
import com.dalralix.models.toStringShort
import com.dalralix.models.toWeekdayShort
import com.dalralix.models.toYear
import com.dalralix.uitheme.GraphBar
import com.dalralix.uitheme.GraphMetricState
import com.dalralix.uitheme.GraphPage
import com.dalralix.uitheme.GraphPeriod
import com.dalralix.uitheme.GraphState
import com.dalralix.uitheme.GraphType
import com.dalralix.uitheme.PersonalBestCarouselItem
import com.dalralix.uitheme.ProgressSectionItemState
import com.dalralix.uitheme.ProgressSectionState
import com.dalralix.uitheme.StatisticsViewState
import com.selbevo.uitheme.R
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus

/**
 * Builds every part of the view state in one pass. Missing statistics or graph data never fail the
 * mapping; they fall back to "--", zero values or empty lists.
 */
@Composable
fun StatisticsState.mapToViewState(): StatisticsViewState {
    // Entries whose key matches no PersonalBestItem type are dropped by mapNotNull, and find takes
    // the first item if several share a type. Null statistics or personal bests give an empty
    // carousel.
    val personalBestsCarouselItems = statistics?.personalBests?.mapNotNull { pair ->
        PersonalBestItem.entries.find { it.type == pair.key }?.let { item ->
            PersonalBestCarouselItem(
                title = stringResource(item.title).uppercase(),
                value = pair.value.duration.toNarrowDuration(),
                date = pair.value.endTime.toFullDate(),
                color = item.color,
                icon = null
            )
        }
    } ?: emptyList()

    // "--" shows when statistics or the field is null, so absent data is not shown as zero.
    val longestRun = statistics?.longestContinuousRun?.distance?.toStringShort(distanceUnit) ?: "--"
    val totalRunStarts = statistics?.runsStarted?.toString() ?: "--"
    val totalepisodeCompletions = statistics?.episodeCompletions?.toString() ?: "--"

    // All five metric summaries are built whatever graph is selected, from subGraphData.total. A
    // missing total is formatted as zero in the user's unit with two decimals, so the header still
    // shows a value such as 0.00.
    val graphMetricStates = listOf(
        GraphMetricState(
            GraphType.DISTANCE,
            stringResource(R.string.global_distance),
            subGraphData?.total?.distanceSum?.format(distanceUnit, DecimalFormat("0.00")) ?: Distance.ZERO.format(distanceUnit, DecimalFormat("0.00")),
            when (distanceUnit) {
                // Units other than kilometres and miles fall to the kilometre label in the else
                // branch.
                DistanceUnit.KILOMETERS -> stringResource(R.string.run_distance_label_km)
                DistanceUnit.MILES -> stringResource(R.string.run_distance_label_mi)
                else -> stringResource(R.string.run_distance_label_km)
            }
        ),
        GraphMetricState(
            GraphType.DURATION,
            stringResource(R.string.runLogs_totalTime),
            subGraphData?.total?.durationSum?.toSecMinHour() ?: Duration.ZERO.toSecMinHour(),
        ),
        GraphMetricState(
            GraphType.SUPPLIES,
            stringResource(R.string.global_supplies),
            (subGraphData?.total?.suppliesSum ?: 0).toString(),
        ),
        GraphMetricState(
            GraphType.CHASES,
            stringResource(R.string._todo_chases_escaped),
            (subGraphData?.total?.successfulChaseSum ?: 0).toString(),
        ),
        GraphMetricState(
            GraphType.PACE,
            stringResource(R.string.global_averagePaceShort_format),
            subGraphData?.total?.pace?.toSecMinHour(distanceUnit) ?: Pace.ZERO.toSecMinHour(distanceUnit),
            when (distanceUnit) {
                // Only miles get the mile label; every other unit uses the kilometre label.
                DistanceUnit.MILES -> stringResource(R.string.run_distance_label_mi)
                else -> stringResource(R.string.run_distance_label_km)
            }
        ),
    )

    // The ALL period is shown as a single page.
    val subTotal = when (selectedPeriod) {
        // Only the size of this list matters: it sets how many graph pages exist, and the element
        // values are never read.
        GraphPeriod.WEEK -> weeksTotal
        GraphPeriod.MONTH -> monthsTotal
        GraphPeriod.YEAR -> yearsTotal
        GraphPeriod.ALL -> listOf(null)
    }

    // The index i is the page id that is compared with selectedPageId and passed to GraphPage.
    val subPageStates = subTotal.mapIndexed { i, _ ->
        when {
            // Loading takes precedence over selection, so even the selected page becomes empty
            // with the loading flag true. The bar labels are kept so the axis stays in place.
            loadingGraph || userDataIsBeingUpdated -> {
                GraphPage(
                    i,
                    "",
                    null,
                    emptyList(),
                    currentGraphBarLabels,
                    0f,
                    true,
                )
            }
            // subGraphData and currentGraphBars are read without regard to i, so they are taken to
            // describe the selected page.
            i == selectedPageId -> {
                val avgTitle = getGraphAvgTitle()
                // The maximum uses the same units as the bar heights below: metres, whole seconds,
                // counts, or for pace the whole seconds from getDuration at the unit's distance.
                // The bars therefore scale against it. Empty or missing details give 0f.
                val maxValue = when (selectedGraphType) {
                    GraphType.DISTANCE -> subGraphData?.details?.maxOfOrNull { it.distanceSum.inWholeMeters }?.toFloat()
                    GraphType.DURATION -> subGraphData?.details?.maxOfOrNull { it.durationSum.inWholeSeconds }?.toFloat()
                    GraphType.SUPPLIES -> subGraphData?.details?.maxOfOrNull { it.suppliesSum }?.toFloat()
                    GraphType.CHASES -> subGraphData?.details?.maxOfOrNull { it.successfulChaseSum }?.toFloat()
                    GraphType.PACE -> subGraphData?.details?.maxOfOrNull { it.pace.getDuration(distanceUnit.asDistance).inWholeSeconds }?.toFloat()
                } ?: 0f
                // The average line is drawn only when no bar is selected. getGraphAvgTitle returns
                // an empty string in the same case, so the line and its title hide together.
                val avgLine = if (selectedBarId == null) {
                    when (selectedGraphType) {
                        GraphType.DISTANCE -> {
                            subGraphData?.total?.distanceAvg?.inWholeMeters?.toFloat()
                        }
                        GraphType.DURATION -> {
                            subGraphData?.total?.durationAvg?.inWholeSeconds?.toFloat()
                        }
                        GraphType.SUPPLIES -> {
                            subGraphData?.total?.suppliesAvg?.toFloat()
                        }
                        GraphType.CHASES -> {
                            subGraphData?.total?.successfulChaseAvg?.toFloat()
                        }
                        GraphType.PACE -> {
                            subGraphData?.total?.paceAvg?.getDuration(distanceUnit.asDistance)?.inWholeSeconds?.toFloat()
                        }
                    }
                } else {
                    null
                }
                // Each bar's label is its formatted value, a newline, then the full date of its
                // range start. Its height uses the unit chosen for maxValue.
                val bars = currentGraphBars.map { runMetrics ->
                    val j = currentGraphBars.indexOf(runMetrics)
                    val duration = runMetrics.range.start.toFullDate()
                    when (selectedGraphType) {
                        GraphType.DISTANCE -> GraphBar(
                            j,
                            "${runMetrics.distanceSum.toStringShort(distanceUnit)}\n$duration",
                            runMetrics.distanceSum.inWholeMeters.toFloat()
                        )
                        GraphType.DURATION -> GraphBar(
                            j,
                            "${runMetrics.durationSum.toSecMinHour()}\n$duration",
                            runMetrics.durationSum.inWholeSeconds.toFloat()
                        )
                        GraphType.SUPPLIES -> GraphBar(
                            j,
                            "${runMetrics.suppliesSum}\n$duration",
                            runMetrics.suppliesSum.toFloat()
                        )
                        GraphType.CHASES -> GraphBar(
                            j,
                            "${runMetrics.successfulChaseSum}\n$duration",
                            runMetrics.successfulChaseSum.toFloat()
                        )
                        GraphType.PACE -> GraphBar(
                            j,
                            "${runMetrics.pace.toSecMinHour(distanceUnit)}\n$duration",
                            runMetrics.pace.getDuration(distanceUnit.asDistance).inWholeSeconds.toFloat()
                        )
                    }
                }
                // The selected page is the only one that carries an average, bars and a non-zero
                // maximum.
                GraphPage(
                    i,
                    avgTitle,
                    avgLine,
                    bars,
                    currentGraphBarLabels,
                    maxValue,
                    false,
                )
            }
            else -> GraphPage(
                i,
                "",
                null,
                emptyList(),
                currentGraphBarLabels,
                0f,
                false,
            )
        }
    }

    // Pairs the metric summaries, the pages and the three neighbour labels with the current
    // selection, so the UI can highlight the chosen type, period, page and bar.
    val graphState = GraphState(
        graphMetricStates,
        subPageStates,
        getSubGraphLabels(),
        selectedGraphType,
        selectedPeriod,
        selectedPageId,
        selectedBarId,
    )

    // There is one section per story, and null statistics give no sections.
    val runningProgressSections = statistics?.storyProgress?.map { storyProgress ->
        val backgroundPainter = brandBanners[storyProgress.brand]?.let {
            // A brand without a banner gets a lambda that draws nothing, so backgroundPainter is
            // never null. The logo is always requested.
            it.loadImage(ImageSizeProfile.H75)
        } ?: {
            _,_ -> Unit
        }
        val logoPainter = storyProgress.logo.loadImage(ImageSizeProfile.H75)

        // The header sums up the whole story. For example, 3 started of 10 gives the progress text
        // "3/10".
        val header = ProgressSectionItemState(
            title = storyProgress.name.default ?: "",
            icon = null,
            startedCount = storyProgress.started,
            progressText = "${storyProgress.started}/${storyProgress.total}",
            totalItemsCount = storyProgress.total
        )
        // Series with nothing started are left out, and a node with no icon entry gets a null
        // icon.
        val entries = storyProgress.series.filter { it.started > 0 }.map {
            ProgressSectionItemState(
                title = it.name.default ?: "",
                icon = nodeIcons[it.node]?.let {
                    it.loadImage(ImageSizeProfile.H75)
                },
                startedCount = it.started,
                progressText = "${it.started}/${it.total}",
                totalItemsCount = it.total
            )
        }
        ProgressSectionState(
            backgroundPainter = backgroundPainter,
            logoPainter = logoPainter,
            header = header,
            entries = entries
        )
    } ?: emptyList()

    // Only isLoggedIn is copied straight from the state; every other field is derived above.
    return StatisticsViewState(
        isLoggedIn = isLoggedIn,
        carousel = personalBestsCarouselItems,
        longestRun = longestRun,
        totalRunStarts = totalRunStarts,
        totalEpisodeCompletions = totalepisodeCompletions,
        progressSectionStates = runningProgressSections,
        graphState = graphState
    )
}

/**
 * Axis label for a point in time, chosen by period. WEEK gives the short weekday and MONTH the
 * day. YEAR keeps just the first character of the short month, so "Jan" becomes "J", or an empty
 * string if the name is empty. ALL gives the year.
 */
fun Instant.getLabelForPeriod(selectedPeriod: GraphPeriod) = when (selectedPeriod) {
    GraphPeriod.WEEK -> this.toWeekdayShort().uppercase()
    GraphPeriod.MONTH -> this.toDay().uppercase()
    GraphPeriod.YEAR -> this.toMonthShort().getOrNull(0)?.uppercase() ?: ""
    GraphPeriod.ALL -> this.toYear().uppercase()
}

/**
 * Returns three labels: the previous, the current and the next page, in that order. All three come
 * from the range of subGraphData.total shifted by one period. The previous label is null on page 0
 * and the next is null on the last page. A null range makes every label null. Calendar arithmetic
 * uses the system default time zone.
 */
fun StatisticsState.getSubGraphLabels(): List<String?> {
    val tz = TimeZone.currentSystemDefault()
    val range = subGraphData?.total?.range
    return when(selectedPeriod) {
        GraphPeriod.WEEK -> {
            listOf(
                if (selectedPageId != 0) {
                    // A week label reads start day, a dash, the last included day (endExclusive
                    // minus one day), then the month and year of that last day. A week crossing a
                    // month boundary therefore takes the later month. Neighbour weeks shift both
                    // ends by one week.
                    range?.let { "${it.start.minus(1, DateTimeUnit.WEEK, tz).toDay()}-${it.endExclusive.minus(1, DateTimeUnit.DAY, tz).minus(1, DateTimeUnit.WEEK, tz).toDay()} ${it.endExclusive.minus(1, DateTimeUnit.DAY, tz).minus(1, DateTimeUnit.WEEK, tz).getMonthAndYearShort()}" }
                } else { null },
                range?.let { "${it.start.toDay()}-${it.endExclusive.minus(1, DateTimeUnit.DAY, tz).toDay()} ${it.endExclusive.minus(1, DateTimeUnit.DAY, tz).getMonthAndYearShort()}" },
                if (selectedPageId != weeksTotal.size - 1) {
                    range?.let { "${it.start.plus(1, DateTimeUnit.WEEK, tz).toDay()}-${it.endExclusive.minus(1, DateTimeUnit.DAY, tz).plus(1, DateTimeUnit.WEEK, tz).toDay()} ${it.endExclusive.minus(1, DateTimeUnit.DAY, tz).plus(1, DateTimeUnit.WEEK, tz).getMonthAndYearShort()}" }
                } else { null },
            )
        }
        // Month labels depend only on the range start, shifted by one calendar month for the
        // neighbours.
        GraphPeriod.MONTH -> {
            listOf(
                if (selectedPageId != 0) {
                    range?.start?.minus(1, DateTimeUnit.MONTH, tz)?.getMonthAndYearShort()
                } else { null },
                range?.start?.getMonthAndYearShort(),
                if (selectedPageId != monthsTotal.size - 1) {
                    range?.start?.plus(1, DateTimeUnit.MONTH, tz)?.getMonthAndYearShort()
                } else { null },
            )
        }
        // Year labels use the range start's year, shifted by one calendar year for the neighbours.
        GraphPeriod.YEAR -> {
            listOf(
                if (selectedPageId != 0) {
                    range?.start?.minus(1, DateTimeUnit.YEAR, tz)?.toYear()
                } else { null },
                range?.start?.toYear(),
                if (selectedPageId != yearsTotal.size - 1) {
                    range?.start?.plus(1, DateTimeUnit.YEAR, tz)?.toYear()
                } else { null },
            )
        }
        // ALL is a single page, so it has no previous or next label and no current one either.
        GraphPeriod.ALL -> listOf(null, null, null)
    }
}

/**
 * Text shown with the average line. It is empty when a bar is selected or the average is missing.
 * Supply and chase averages are rounded with roundToInt, so 2.5 becomes 3. The pace text,
 * including its resource string, is uppercased as a whole.
 */
@Composable
fun StatisticsState.getGraphAvgTitle(): String {
    return if (selectedBarId == null) {
        when(selectedGraphType) {
            GraphType.DISTANCE -> {
                subGraphData?.total?.distanceAvg?.toStringShort(distanceUnit)?.uppercase() ?: ""
            }
            GraphType.DURATION -> {
                subGraphData?.total?.durationAvg?.toSecMinHour()?.let { "$it ${stringResource(R.string.statistics_runs_averageTime)}" } ?: ""
            }
            GraphType.SUPPLIES -> {
                subGraphData?.total?.suppliesAvg?.roundToInt()?.let { "$it ${stringResource(R.string.statistics_runs_averageSupplies)}" } ?: ""
            }
            GraphType.CHASES -> {
                subGraphData?.total?.successfulChaseAvg?.roundToInt()?.let { "$it ${stringResource(R.string.statistics_average_chases)}" } ?: ""
            }
            GraphType.PACE -> {
                subGraphData?.total?.paceAvg?.toSecMinHour(distanceUnit)?.let { "$it ${stringResource(R.string.global_averagePaceShort_format)}".uppercase() } ?: ""
            }
        }
    } else {
        ""
    }
}

/**
 * Returns a composable lambda rather than loading at once. The caller supplies the modifier and
 * content scale when drawing, and the asset is then requested as WEBP at the given size profile.
 */
fun Identifier.NcsAsset.loadImage(imageSizeProfile: ImageSizeProfile): @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    ImageLoaderView(
        assetDescriptor = ImageAssetDescriptor(
            this,
            imageSizeProfile,
            NcsImageFormat.WEBP
        ),
        modifier = modifier,
        contentScale = contentScale
    )
}
