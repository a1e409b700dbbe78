package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SplitSection(
    value: String,
    progress: Float,
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The bar's width is progress as a share of the row. At 0.3 the bar gets weight 0.3 and
        // the spacer 0.7, so 30% and 70%.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 4.dp, bottomEnd = 4.dp, bottomStart = 0.dp))
                .height(16.dp)
                .background(color = Color.ZrxTableGreen)
                .weight(if (progress > 0) progress else 0f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The value sits at the bar's right end, 2dp in from the rounded edge.
            Text(
                text = value,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
                style = MaterialTheme.typography.zrxDetail
            )
        }
        // The remaining share of the row stays empty.
        val fillProgressRemainder = 1f - progress
        // Weight must be positive, so the spacer is left out at progress 1 or above, and the bar
        // alone fills the row.
        if (fillProgressRemainder > 0f) {
            Spacer(Modifier.weight(fillProgressRemainder))
        }
    }
}
