/*
 * Lays out a name label beside a small info icon that hosts a tooltip popup, and previews that row
 * inside the theme. TextWithTooltip builds a padded, vertically centered Row: the label comes
 * first, then TooltipPopup gets the icon as its anchor and a padded black text block as its popup
 * content.
 */
package com.dalralix.uitheme.tooltips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.R
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxDetail

@Composable
fun ZrxTheme.TextWithTooltip(
    modifier: Modifier,
    name: String,
    tooltip: String,
) {
    Row(
        modifier = modifier.padding(5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight with fill false lets the label shrink below its natural width only when space
        // runs out, so a long name ends in an ellipsis instead of pushing the icon off the row.
        Text(
            text = name,
            modifier = Modifier.weight(1f, fill = false),
            style = MaterialTheme.typography.zrxDetail,
            overflow = TextOverflow.Ellipsis
        )
        TooltipPopup(
            Modifier.padding(start = 8.dp),
            { val iconModifier = this
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.inline_tooltip_drawable),
                    contentDescription = null,
                    modifier = iconModifier,
                    tint = Color.Unspecified,
                )
            },
            {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(vertical = 8.dp),
                    text = tooltip,
                    color = Color.zrxBlack,
                    style = MaterialTheme.typography.zrxDetail
                )
            },
            true,
            {}
        )
    }
}

@Preview
@Composable
fun PreviewTooltip() {
    ZrxTheme.Theme {
        // The call sits inside Theme so the preview renders with the theme's settings.
        ZrxTheme.TextWithTooltip(
            modifier = Modifier,
            name = "Text with tooltip",
            tooltip = "Info about tooltip",
        )
    }
}
