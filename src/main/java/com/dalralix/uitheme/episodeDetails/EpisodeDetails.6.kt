package com.dalralix.uitheme.episodeDetails

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxBlueFrench
import com.dalralix.uitheme.ZrxBlueSettings
import com.dalralix.uitheme.ZrxNearBlack
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxEpisodeOptionTitle
import com.dalralix.uitheme.zrxMainContent
import com.dalralix.uitheme.utils.tooltips.AnchorEdge
import com.dalralix.uitheme.utils.tooltips.Tooltip
import com.dalralix.uitheme.utils.tooltips.rememberTooltipStyle

// An option button with a tooltip, an icon, and a title and subtitle column.
// While tooltips are showing, clicks are ignored and buttons without a visible
// tooltip are dimmed.
@Composable
private fun ZrxTheme.EpisodeOptionButton(
    modifier: Modifier = Modifier,
    icon: Int,
    id: String,
    title: String,
    subtitle: String,
    tooltipText: AnnotatedString,
    tooltipVisible: Boolean,
    tooltipDismissed: (String) -> Unit,
    tooltipsAreShowing: Boolean,
    onClick: (String) -> Unit,
) {

    // The click handler comes before the padding, so the whole 65dp row is the touch target. While
    // tooltips show, taps are dropped so they cannot trigger an option.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(65.dp)
            .clickable { if (!tooltipsAreShowing) onClick(id) }
            .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Tapping the tooltip and a dismiss request both report this button's id. The indication
        // is null so the tap shows no ripple.
        Tooltip(
            AnchorEdge.Top,
            fadeIn(),
            fadeOut(),
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { tooltipDismissed(id) },
            tooltipVisible,
            rememberTooltipStyle(Color.ZrxBlueFrench),
            onDismissRequest = { tooltipDismissed(id) }
        ) {
            Text(text = tooltipText)
        }

        Row(verticalAlignment = Alignment.Top) {
            // The subtitle doubles as the icon's content description.
            Icon(
                painter = painterResource(icon),
                contentDescription = subtitle,
                modifier = Modifier.width(30.dp).height(30.dp),
                tint = Color.ZrxBlueSettings
            )

            Column(
                modifier = Modifier.padding(start = 13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is always shown uppercased, whatever case it is passed in.
                Text(
                    text = title.uppercase(),
                    style = MaterialTheme.typography.zrxEpisodeOptionTitle
                )
                // The subtitle is kept to one line and ellipsized so the row holds its fixed
                // height.
                Text(
                    text = subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.zrxMainContent
                )
            }
        }

        // Drawn after the row so it sits on top of it, dimming every button whose own tooltip is
        // hidden while any tooltip shows. With a 0.5 alpha overlay the content stays readable.
        if (tooltipsAreShowing && !tooltipVisible) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp)
                    .background(Color.ZrxNearBlack.copy(alpha = 0.5f))
                    .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp)
            )
        }
    }
}
