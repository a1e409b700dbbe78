/*
 * Builds parts of a graph screen: a grid of metric tiles, a coloured value label for a bar, and
 * previews of the period tabs and one metric. The grid takes the selected graph type from its
 * caller and reports taps through onTypeSelected, so selection state lives outside these
 * functions.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

val bars: List<GraphBar> = emptyList()

@Composable
fun GraphMetricsSection(
    modifier: Modifier,
    metrics: List<GraphMetricState>,
    selectedType: GraphType,
    onTypeSelected: (GraphType) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Metrics are laid out two per row.
        val rows = metrics.chunked(2)
        // With five metrics, chunked(2) gives rows of 2, 2 and 1, so hasNextRow is true for rows 0
        // and 1 and false for row 2.
        rows.forEachIndexed { rowIndex, row ->
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                row.forEachIndexed { index, metric ->
                    if (index > 0) Spacer(Modifier.width(25.dp))
                    // Each metric has weight 1f, so two metrics split the row's space evenly and a
                    // lone metric in an odd last row gets all of it.
                    GraphMetric(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 12.dp),
                        type = metric.type,
                        title = metric.title,
                        value = metric.value,
                        unit = metric.unit,
                        isActive = metric.type == selectedType,
                        onTypeSelected = onTypeSelected,
                        hasNextRow = rowIndex != rows.lastIndex,
                    )
                }
            }
        }
    }
}

@Composable
fun BarValueOverlay(
    offsetPosition: Offset,
    type: GraphType,
    text: String,
    modifier: Modifier,
) {
    // Clipping comes before the background so the type's colour fills only the 8 dp rounded shape.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(type.color)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.zrxSmallTitle,
        color = Color.ZrxBlack,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun TabRowPreview() {
    // Shows every GraphPeriod as a tab with YEAR selected and a callback that does nothing.
    GraphTabs(
        modifier = Modifier.padding(horizontal = 16.dp),
        items = GraphPeriod.values().toList(),
        selectedPeriod = GraphPeriod.YEAR,
        onPeriodSelected = {},
    )
}

@Composable
fun GraphMetricPreview() {
    GraphMetric(
        modifier = Modifier.padding(horizontal = 16.dp),
        type = GraphType.DISTANCE,
        title = "Distance",
        value = "1.2",
        unit = "km",
        isActive = true,
        onTypeSelected = {},
        hasNextRow = true,
    )
}
