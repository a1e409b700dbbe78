/*
 * Renders an episode's credit groups and a playlist-picking dialog in Compose.
 * EpisodeDetailCredits shows each group as an uppercase heading over its content, picking a music
 * or general layout by type. It can cover that content with a spoiler overlay that stays until
 * tapped, using remembered state per group. SelectDialog lists playlist labels and reports every
 * outcome through playlistSelected. It keeps no visibility state, so the caller decides when to
 * stop showing it.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxAirDayText
import com.dalralix.uitheme.zrxCarouselBannerNoShadow
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxEpisodeSpoilerText
import com.dalralix.uitheme.zrxNearBlack
import com.dalralix.uitheme.zrxWhite
import com.selbevo.uitheme.R
import java.util.Locale

@Composable
internal fun ZrxTheme.EpisodeDetailCredits(
    modifier: Modifier = Modifier,
    credits: List<EpisodeDetailCreditsData>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        credits.forEach { creditItem ->
            val revealContentDialog = remember(creditItem.type, creditItem.showSpoilerFilter) {
                mutableStateOf(creditItem.showSpoilerFilter)
            }

            Text(
                modifier = Modifier.padding(top = 20.dp, start = 20.dp),
                style = MaterialTheme.typography.zrxCarouselBannerNoShadow,
                color = Color.zrxWhite,
                text = creditItem.type.uppercase(Locale.getDefault())
            )

            // IntrinsicSize.Max gives the Box the credits' own height. The overlay's fillMaxHeight
            // then covers exactly the credits instead of stretching as far as the parent allows.
            Box(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp)
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
            ) {
                // Exact, case-sensitive match, so "music" or "MUSIC" takes the general layout.
                if (creditItem.type != "Music") {
                    EpisodeDetailCreditsContent(creditItem.episodeDetailCreditsdataContent)
                } else {
                    // The music layout receives this ZrxTheme receiver as an explicit argument,
                    // since it is called as a plain function here.
                    EpisodeDetailMusicCreditsContent(this@EpisodeDetailCredits, creditItem.episodeDetailCreditsdataContent)
                }

                // Spoiler overlay covering the credits; tapping it reveals them.
                if (revealContentDialog.value) {
                    // Declared after the content inside the same Box, so it is drawn on top of it
                    // and also takes the taps.
                    Box(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(Color.zrxDarkCharcoal)
                            .clickable {
                                // Nothing here sets the value back to true. The overlay returns
                                // only when the remember keys change.
                                revealContentDialog.value = false
                            }
                    ) {
                        // The credit type fills the resource's format argument. A type of "Cast",
                        // for example, is inserted into the warning text.
                        Text(
                            stringResource(R.string.episode_detail_may_contain_spoilers, creditItem.type),
                            modifier = Modifier.align(Alignment.Center),
                            style = MaterialTheme.typography.zrxEpisodeSpoilerText
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keys of playlists are the labels shown, values are the ids passed to playlistSelected.
 * Dismissing, DONE and CLEAR report null.
 */
@Composable
fun ZrxTheme.SelectDialog(
    playlists: Map<String, String>,
    playlistSelected: (playlistId: String?) -> Unit,
    resetSelected: () -> Unit
) {
    // Tapping outside the dialog or pressing back reports null, the same as DONE.
    AlertDialog(
        modifier = Modifier.background(Color.zrxNearBlack),
        onDismissRequest = {
            playlistSelected(null)
        },
        text = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LazyColumn {
                    // Map keys are unique, so using the label as the item key meets LazyColumn's
                    // need for distinct keys.
                    items(
                        items = playlists.entries.toList(),
                        key = {
                            it.key
                        }
                    ) {
                        Text(
                            text = it.key,
                            style = MaterialTheme.typography.zrxAirDayText,
                            modifier = Modifier.clickable {
                                // Reports the mapped id, not the label, and does not close the
                                // dialog itself. Picking several rows calls back once per tap.
                                playlistSelected(it.value)
                            }
                        )
                    }
                }
            }
        },
        confirmButton = {
            Text(
                text = "DONE",
                style = MaterialTheme.typography.zrxEpisodeSpoilerText,
                modifier = Modifier
                    .padding(end = 12.dp, bottom = 12.dp)
                    .clickable {
                        playlistSelected(null)
                    }
            )
        },
        dismissButton = {
            Text(
                text = "CLEAR",
                style = MaterialTheme.typography.zrxEpisodeSpoilerText,
                modifier = Modifier
                    .padding(end = 12.dp, bottom = 12.dp)
                    .clickable {
                        // The reset runs before the null report, so the caller has already cleared
                        // its selection when it learns the dialog is done.
                        resetSelected()
                        playlistSelected(null)
                    }
            )
        }
    )
}
