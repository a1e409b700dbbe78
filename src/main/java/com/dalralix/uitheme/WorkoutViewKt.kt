package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Tappable row with an icon, a title, a description and a trailing arrow, followed by a divider.
@Composable
fun MoreDetailsSection(
    modifier: Modifier,
    icon: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    Column(modifier) {
        // Only this Row is clickable, so the divider below is outside the tap area; the caller's
        // modifier applies to the whole Column.
        Row(modifier = Modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
            // The icon always gets a fixed 36x56 dp box; ContentScale.Inside only shrinks a larger
            // image to fit and never enlarges a smaller one.
            icon(Modifier.width(36.dp).height(56.dp), ContentScale.Inside)
            // weight(1f) gives the text column all width left after the icon and arrow, so long
            // text wraps instead of pushing the arrow off the row.
            Column(modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f)) {
                Text(title, style = MaterialTheme.typography.zrxSmallTitle)
                // A long description stops at two lines and ends with an ellipsis.
                Text(
                    description,
                    Modifier.padding(top = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.zrxSubtitle,
                )
            }
            // With a null content description, accessibility services skip the arrow.
            Icon(Icons.Default.KeyboardArrowRight, null, Modifier.size(20.dp), tint = Color.zrxGraySubtitle)
        }
        ZrxTheme.Divider(modifier = Modifier.padding(top = 16.dp))
    }
}

// Details row for the membership upgrade, tagged for UI tests.
@Composable
fun MembershipSection(
    modifier: Modifier,
    title: String,
    description: String,
    onClick: () -> Unit
) = MoreDetailsSection(
    modifier = modifier.testTag("TAG_WORKOUT_UPGRADE"),
    icon = { modifier, contentScale ->
        Image(
            imageVector = Icons.Default.Autorenew,
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    },
    title = title,
    description = description,
    onClick = onClick,
)
