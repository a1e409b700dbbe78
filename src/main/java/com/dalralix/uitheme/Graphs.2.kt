/*
 * Draws a bar chart with a title row and a 164 dp plot area. The title row can show a value
 * overlay for the selected bar. The plot area stacks the bars, a thinned-out row of labels with
 * dashed dividers, an optional dashed reference line and a loading caption. Each bar's height is
 * its value divided by maxValue, and each bar is drawn through graphDiagramBarContent. The caller
 * owns the selection: it passes selectedBar in and gets taps back through clickBar. Only
 * popupOffset is held here, and it survives recomposition.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

@Composable
fun GraphDiagram(
    modifier: Modifier,
    type: GraphType,
    title: String,
    maxValue: Float,
    bars: List<GraphBar>,
    barLabels: List<String>,
    selectedBar: Int?,
    horizontalLineValue: Float?,
    clickBar: (Int) -> Unit,
    loading: Boolean
) {
    // Kept across recompositions and handed to BarValueOverlay as its position; it is set back to
    // Offset.Zero whenever no bar is selected.
    val popupOffset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            val verticalSpacing = 10f
            // The title gets 10 dp of padding above and below and takes its colour from the graph
            // type, so the overlay sharing this Box sits at the row's bottom edge.
            Text(
                text = title,
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart)
                    .padding(vertical = verticalSpacing.dp),
                color = type.color,
                style = MaterialTheme.typography.zrxActivityListTitle,
            )
            // The selection is matched against each bar's id, not its position in the list.
            val clicked = selectedBar
            if (clicked != null) {
                // A selectedBar matching no bar's id yields null, so no overlay is drawn instead of
                // throwing.
                val bar = bars.firstOrNull { it.id == clicked }
                if (bar != null) {
                    BarValueOverlay(
                        offsetPosition = popupOffset.value,
                        type = type,
                        text = bar.valueText,
                        modifier = Modifier.align(alignment = Alignment.BottomStart)
                    )
                }
            } else {
                // Clearing the selection resets the stored offset, so the next selected bar's
                // overlay starts from Offset.Zero.
                popupOffset.value = Offset.Zero
            }
        }

        // Graph Bars and Labels
        Box(
            modifier = Modifier.height(height = 164.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The 10 dp top padding below is shared by the labels, the reference line and the
            // loading caption, which keeps them clear of the same top band.
            val verticalSpacing = 10f
            val horizontalSpacing = 8f

            // Diagram with data / bars
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(alignment = Alignment.BottomCenter)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(space = horizontalSpacing.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                bars.forEach { bar ->
                    val barHeight = (bar.value?.div(other = maxValue)) ?: 0f
                    // Equal weights split the row width evenly among the bars after the 8 dp gaps
                    // between them.
                    Box(
                        modifier = Modifier.weight(weight = 1f),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Column(
                            modifier = Modifier.height(height = 140.dp),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.Start
                        ) {
                            AnimateViewWhenLoading(loadingWidthId = bar.id) {
                                graphDiagramBarContent(
                                    selectedBar = selectedBar,
                                    bar = bar,
                                    graphType = type,
                                    barHeight = barHeight,
                                    clickBar = clickBar
                                )
                            }
                        }
                    }
                }
            }

            // Labels
            Row(
                modifier = Modifier
                    .align(alignment = Alignment.TopCenter)
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(top = verticalSpacing.dp),
                horizontalArrangement = Arrangement.spacedBy(space = horizontalSpacing.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With more than 12 labels, show only every n-th one
                val maxLabels = if (barLabels.size % 2 == 0) 12 else 11
                // Worked through: 24 labels (even) gives 24 / 12 + 1 = 3, keeping indices 0, 3, …,
                // 21, which is 8 labels; 13 labels (odd) gives 13 / 11 + 1 = 2, keeping indices 0,
                // 2, …, 12, which is 7 labels.
                val labelMod = barLabels.size / maxLabels + 1
                // labelMod is at least 1, so only the size check decides here, and every label is
                // shown when there are twelve or fewer.
                val filteredBarLabels = if (labelMod > 0 && barLabels.size > 12) {
                    barLabels.filterIndexed { index, _ -> index % labelMod == 0 }
                } else {
                    barLabels
                }

                // A divider goes before every label except the first, so n labels get n − 1
                // dividers, each spanning the full height.
                filteredBarLabels.forEachIndexed { index, dayLabel ->
                    if (index > 0) DashedDivider(modifier = Modifier.fillMaxHeight())
                    Text(
                        modifier = Modifier.weight(weight = 1f),
                        text = dayLabel,
                        color = Color.zrxGraySubtitle,
                        style = MaterialTheme.typography.zrxCarouselBanner.copy(shadow = null),
                        textAlign = TextAlign.Start
                    )
                }
            }

            // Horizontal reference line
            if (horizontalLineValue != null) {
                // The reference value is scaled the same way as the bars: 50 with maxValue 200
                // passes 0.25 to HorizontalDashedLine.
                val height = (horizontalLineValue / maxValue)
                HorizontalDashedLine(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 140.dp)
                        .padding(top = verticalSpacing.dp),
                    height = height,
                    color = type.color
                )
            }
            // Loading text
            if (loading) {
                // As the last child of the Box, the loading caption is drawn above the bars,
                // labels and reference line, centred in the plot area.
                Text(
                    text = stringResource(id = R.string.statistics_loading),
                    modifier = Modifier
                        .padding(top = verticalSpacing.dp)
                        .align(alignment = Alignment.Center),
                    color = type.color
                )
            }
        }
    }
}
