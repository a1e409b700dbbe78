package com.dalralix.uitheme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// One bar of the graph diagram; selecting it reports the bar's id.
@Composable
private fun GraphDiagramBarItem(
    selectedId: Int?,
    bar: GraphBar,
    type: GraphType,
    progress: Float,
    onSelect: (Int) -> Unit
) {
    GraphColumn(
        modifier = Modifier
            .padding(top = 10.dp),
        progress = progress,
        color = type.color,
        onclick = { onSelect(bar.id) },
        isSelected = selectedId == bar.id
    )
}

@Composable
fun DashedDivider(
    thickness: Dp = 1.dp,
    color: Color = Color.ZrxDarkCharcoal,
    phase: Float = 5f,
    intervals: FloatArray = floatArrayOf(
        10f,
        10f
    ),
    modifier: Modifier,
) {
    Canvas(modifier = modifier) {
        // Dashes are 10px on, 10px off by default, shifted by phase.
        drawRoundRect(
            color = color,
            style = Stroke(
                width = thickness.toPx(),
                pathEffect = PathEffect.dashPathEffect(intervals = intervals, phase = phase)
            ),
        )
    }
}

@Composable
fun GraphColumn(
    modifier: Modifier,
    progress: Float,
    color: Color,
    onclick: () -> Unit,
    isSelected: Boolean
) {
    Column(
        modifier = modifier
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Compose rejects a weight of zero or less, so each part is dropped rather than given
        // weight 0. With progress 0.3, the spacer takes 0.7 and the bar the bottom 30% of the
        // height. At 0 only the spacer remains; at 1 or more only the bar.
        val diff = (1f - progress).takeIf { it > 0 }
        val progress = progress.takeIf { it > 0 }

        diff?.let {
            Spacer(modifier = Modifier.weight(it))
        }

        progress?.let {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                    .fillMaxWidth()
                    .weight(it)
                    .background(color)
                    .background(if (isSelected) Color.ZrxWhite.copy(alpha = 0.5f) else Color.Transparent)
                    .clickable(onClick = onclick)
            )
        }
    }
}
