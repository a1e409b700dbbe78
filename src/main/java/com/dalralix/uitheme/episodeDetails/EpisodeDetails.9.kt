/*
 * Shows a choice dialog whose rows come from a key-to-label map, plus a preview of the episode
 * credits section. Each tapped row reports its key through onSelect. Cancel and dismissal both
 * report null. The red reset button calls onRetry instead, without touching onSelect. The dialog
 * never hides itself, so the caller decides when to stop composing it.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ButtonBlue
import com.dalralix.uitheme.ButtonRed
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxMainContent
import com.selbevo.uitheme.R

// Lists the options of [decisionsData]; a selected key is passed to [onSelect],
// dismissing or cancelling passes null.
@Composable
private fun ZrxTheme.SelectDialog(
    decisionsData: Map<String, String>,
    onSelect: (String?) -> Unit,
    onRetry: () -> Unit
) {

    // Tapping outside or pressing back maps to onSelect(null), the same signal as Cancel, so the
    // caller handles one "no choice" case.
    AlertDialog(
        onDismissRequest = {
            onSelect(null)
        },
        buttons = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A single padding modifier is built once and shared by both buttons, giving them
                // identical end and bottom insets.
                Modifier.padding(end = 16.dp, bottom = 16.dp).let { padding ->
                    ZrxTheme.ButtonRed(
                        modifier = padding,
                        onClick = onRetry,
                        text = stringResource(id = R.string.todo_playlist_reset_folder)
                    )
                    // Cancel reports null just like dismissal, while the reset button beside it
                    // leaves onSelect uncalled.
                    ZrxTheme.ButtonBlue(
                        modifier = padding,
                        onClick = {
                            onSelect(null)
                        },
                        text = stringResource(id = R.string.global_cancel)
                    )
                }
            }
        },
        text = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows follow the map's iteration order, which is insertion order for a map built
                // with mapOf. An empty map leaves only the two buttons.
                decisionsData.entries.forEach { entry ->
                    Text(
                        entry.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color.White.copy(alpha = 0.1f))
                            .clickable {
                                // The click passes the key, not the shown label. For example, the
                                // entry "a" to "Alpha" displays Alpha and reports "a".
                                onSelect(entry.key)
                            }
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                        style = MaterialTheme.typography.zrxMainContent
                    )
                }
            }
        }
    )
}

@Composable
@Preview
private fun CreditsPreview() {
    // The theme wrapper supplies the colors and typography the credits composable reads, and here
    // it renders an empty credits list.
    ZrxTheme.Theme {
        ZrxTheme.EpisodeDetailCredits(
            modifier = Modifier,
            credits = emptyList()
        )
    }
}
