package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// One metric tile of the graphs screen: a clickable column with a label,
// a value line with an optional unit, and a divider at the bottom.
@Composable
fun GraphMetric(
    modifier: Modifier,
    type: GraphType,
    label: String,
    value: String,
    metric: String?,
    selected: Boolean,
    onClick: (GraphType) -> Unit,
    showDivider: Boolean,
) {
    Column(
        modifier = modifier
            .clickable {
                // The tile passes its own type, so one handler can serve every tile.
                onClick(type)
            },
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.zrxZombieLinkLabel,
        )
        Row(
            modifier = Modifier.padding(top = 6.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
            ) {
                Text(
                    modifier = Modifier.wrapContentWidth(),
                    text = value,
                    style = MaterialTheme.typography.zrxStatNumber,
                    color = type.color,
                )
            }
            // A null metric leaves out the unit text, and the value stands alone.
            if (metric != null) {
                Text(
                    modifier = Modifier.padding(start = 2.dp, bottom = 2.dp),
                    text = metric.uppercase(),
                    style = MaterialTheme.typography.zrxStatUnit,
                    color = type.color,
                )
            }
        }

        // The fixed 4 dp height keeps every tile the same height whether it shows the selection
        // bar, a plain divider or nothing. Anything shorter than 4 dp sits on the bottom edge.
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .height(4.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Selection takes priority, so a selected tile shows the coloured bar even when
            // showDivider is false.
            if (selected) {
                Divider(
                    color = type.color,
                    thickness = 4.dp,
                )
            } else if (showDivider) {
                ZrxTheme.Divider()
            }
        }
    }
}
