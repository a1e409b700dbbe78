/*
 * Private Compose pieces for an episode details screen: a half-width text for use in a row, a
 * padded column that shows an uppercased heading above caller-supplied content, and a vertical
 * list of credits, each a name above a role. The last two are extensions on ZrxTheme, so they can
 * only be called with a ZrxTheme receiver in scope.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxCarouselBannerNoShadow
import com.dalralix.uitheme.ZrxMainContent
import com.dalralix.uitheme.ZrxSubtitle
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.ZrxWhite

/**
 * The RowScope receiver limits this to Row content, and fraction 0.5f caps the text at half the
 * width the row allows, so a 300dp row gives 150dp.
 */
@Composable
private fun RowScope.EpisodeOptionTooltipText(text: AnnotatedString) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth(fraction = 0.5f),
    )
}

@Composable
private fun ZrxTheme.EpisodeDetailTitle(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit,
) {
    // The padding is chained after the caller's modifier, so anything the caller sets there also
    // covers the 20dp inset.
    Column(
        modifier = modifier
            .padding(
                start = 20.dp,
                top = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading is uppercased before display, so "Cast" shows as "CAST".
        Text(
            text = title.uppercase(),
            color = Color.ZrxWhite,
            style = MaterialTheme.typography.ZrxCarouselBannerNoShadow,
        )
        // The caller's content sits directly under the heading, with no spacing added here.
        content()
    }
}

@Composable
private fun ZrxTheme.EpisodeDetailCreditsContent(
    contentItems: List<EpisodeDetailCreditsDataContentTab>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every entry, including the first, gets a 12dp top gap; an empty list renders an empty
        // column.
        contentItems.forEach { item ->
            Column(
                modifier = Modifier.padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.name,
                    style = MaterialTheme.typography.ZrxMainContent,
                )
                Text(
                    text = item.role,
                    style = MaterialTheme.typography.ZrxSubtitle,
                )
            }
        }
    }
}
