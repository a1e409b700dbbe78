/*
 * Renders an episode's music credits as a vertical column, emitting one padded block per credit
 * item in the order the list gives them. Each block has a row that puts the item's role and name
 * around a localized connector string, and a second row that appears only when the item has a
 * non-blank courtesy value. Styles come from the app's typography extensions on MaterialTheme, and
 * no state is kept between recompositions.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxMainContent
import com.dalralix.uitheme.zrxSubtitle
import com.selbevo.uitheme.R

// Draws the music credits list: one block per credit, with its role, credit line and optional courtesy line.
@Composable
private fun EpisodeDetailMusicCreditsContent(
    theme: ZrxTheme,
    contentItems: List<EpisodeDetailCreditsDataContentTab>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list produces an empty column. Each item's 12 dp top padding also separates the
        // first block from whatever sits above the column.
        contentItems.forEach { item ->
            Column(
                modifier = Modifier
                    .padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The three texts are placed start-to-end with no arrangement spacing, so the name
                // follows the connector directly.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = item.role,
                        style = MaterialTheme.typography.zrxMainContent
                    )
                    // The connector uses the subtitle style, which sets it apart from the role and
                    // name shown in the main-content style.
                    Text(
                        text = stringResource(id = R.string.by),
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                    Text(
                        text = item.name,
                        style = MaterialTheme.typography.zrxMainContent
                    )
                }
                // A null courtesy makes the ?. expression null, which is not true, so the row is
                // skipped. A courtesy of "  " gives false from isNotBlank and is skipped as well.
                if (item.courtesy?.isNotBlank() == true) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(id = R.string.courtesy_of),
                            style = MaterialTheme.typography.zrxSubtitle
                        )
                        Text(
                            text = item.courtesy,
                            style = MaterialTheme.typography.zrxMainContent
                        )
                    }
                }
            }
        }
    }
}
