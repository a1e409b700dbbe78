/*
 * Renders workout details as Compose UI: a grid of metric tiles and a titled timeline of events.
 * Both composables read only their list argument and keep no state. MetricsSection passes each
 * WorkoutMetric's fields straight through to the WorkoutMetric composable, and TimeLineSection
 * hands each event to TimelineEntry.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

@Composable
fun MetricsSection(
    modifier: Modifier,
    metrics: List<WorkoutMetric>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Metrics are laid out two per row.
        metrics.chunked(2).forEach { pairOfMetrics ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // For example, five metrics give chunks of sizes 2, 2 and 1, so the last row holds
                // one tile and no spacer.
                pairOfMetrics.forEachIndexed { index, metric ->
                    if (index > 0) {
                        // The gap goes only before the second tile, so it never leads a row.
                        Spacer(Modifier.width(25.dp))
                    }
                    // weight(1f) on both tiles makes them split the row's width equally after the
                    // 25.dp gap.
                    WorkoutMetric(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 12.dp),
                        editModeEnabled = metric.editModeEnabled,
                        title = metric.title,
                        value = metric.value,
                        unit = metric.unit,
                        color = metric.color,
                        onClick = metric.onClick
                    )
                }
            }
        }
    }
}

@Composable
fun TimeLineSection(
    modifier: Modifier,
    timelineEvents: List<WorkoutTimelineEvent>
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn even when timelineEvents is empty, so an empty list shows just the
        // title.
        Text(
            text = stringResource(R.string.runLogs_timeline).uppercase(),
            style = MaterialTheme.typography.zrxCarouselBanner
        )
        // Every entry gets the same test tag, so tests can count entries by that tag.
        timelineEvents.forEach { event ->
            TimelineEntry(
                modifier = Modifier
                    .testTag("TAG_WORKOUT_TIMELINE_EVENT")
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                event,
            )
        }
    }
}
