/*
 * Renders a scrollable downloads screen from two lists of episode view states: one for downloads
 * in progress and one for finished downloads. DownloadsView chooses between an empty-state message
 * and up to two sections. Each section is drawn by DownloadEpisodeSectionView, which lays out one
 * DownloadEpisodeView row per episode. The single onDeleteClicked callback is passed unchanged
 * down to every row, which calls it with its episode id when its icon is tapped.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * Declared as an extension on ZrxTheme, so callers invoke it as ZrxTheme.DownloadsView; both lists
 * are required and either may be empty.
 */
@Composable
fun ZrxTheme.DownloadsView(
    modifier: Modifier = Modifier,
    downloadingEpisodes: List<DownloadEpisodeViewState>,
    downloadedEpisodes: List<DownloadEpisodeViewState>,
    onDeleteClicked: (String) -> Unit
) {

    // The bottom padding is taken from deviceBottomNavigationHeight(), so the scrolled content
    // ends above that height. The 32dp spacing separates the two sections.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(top = 16.dp, bottom = deviceBottomNavigationHeight()),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The message appears only when both lists are empty. Otherwise an empty list just drops
        // its section, so one downloading episode and no downloaded ones shows only the
        // in-progress section.
        if(downloadingEpisodes.isEmpty() && downloadedEpisodes.isEmpty()) {
            Text(
                text = stringResource(id = R.string.downloads_noDownloads),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                style = MaterialTheme.typography.zrxMainContent,
                textAlign = TextAlign.Center
            )
        } else {
            if(downloadingEpisodes.isNotEmpty()) {
                // In-progress rows get a Close icon and downloaded rows a Delete icon. Both
                // sections call the same onDeleteClicked with only the id, so the callback cannot
                // tell which section was tapped.
                DownloadEpisodeSectionView(
                    title = stringResource(R.string.downloads_inProgress),
                    icon = Icons.Default.Close,
                    onIconClicked = onDeleteClicked,
                    episodes = downloadingEpisodes
                )
            }

            if(downloadedEpisodes.isNotEmpty()) {
                DownloadEpisodeSectionView(
                    title = stringResource(R.string.downloads_downloaded),
                    icon = Icons.Default.Delete,
                    onIconClicked = onDeleteClicked,
                    episodes = downloadedEpisodes
                )
            }
        }
    }
}

@Composable
fun DownloadEpisodeSectionView(
    modifier: Modifier = Modifier,
    title: String,
    icon: ImageVector,
    onIconClicked: (String) -> Unit,
    episodes: List<DownloadEpisodeViewState>
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 16.dp),
            style = MaterialTheme.typography.zrxActivityListTitle
        )
        // A Spacer with an 8dp top padding acts as an 8dp gap between the title and the first row.
        Spacer(modifier = Modifier.padding(top = 8.dp))
        // A divider is drawn before every row except the first, so n episodes get n − 1 dividers.
        // An empty list shows only the title.
        episodes.forEachIndexed { index, item ->
            if(index > 0) {
                ZrxTheme.Divider()
            }
            DownloadEpisodeView(
                id = item.id,
                title = item.title,
                icon = icon,
                onIconClicked = onIconClicked,
                info = item.info
            )
        }
    }
}

@Composable
fun DownloadEpisodeView(
    modifier: Modifier = Modifier,
    id: String,
    title: String,
    icon: ImageVector,
    onIconClicked: (String) -> Unit,
    info: String
) {

    Row(
        modifier = modifier
            .background(Color.zrxNearBlack)
            .padding(vertical = 16.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the icon does not use, which keeps the
        // icon at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxMainContent
            )

            Text(
                text = info,
                color = Color.zrxGraySubtitle,
                style = MaterialTheme.typography.zrxDetail
            )
        }

        // The modifier order matters here. The clip comes before clickable, so the press ripple is
        // circular. The padding comes after clickable, so the 8dp surround is part of the tap
        // area.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .clickable {
                    // The row reports its own id, not its index.
                    onIconClicked(id)
                }
                .padding(8.dp)
        )
    }
}

val mockDownloads: List<DownloadEpisodeViewState> = listOf(
    DownloadEpisodeViewState(
        id = "1",
        title = "Radio: Season 1",
        info = "S1-RM * 1.2GB"
    ),
    DownloadEpisodeViewState(
        id = "2",
        title = "Jolly Alpha Five Niner",
        info = "S1-M1 * 9.6MB"
    ),
)

/**
 * The same two-item list feeds both sections, so the preview shows both section titles with two
 * rows each.
 */
@Preview(showSystemUi = true)
@Composable
fun DownloadsViewPreview() {
    ZrxTheme.Theme(false) {
        ZrxTheme.DownloadsView(
            downloadingEpisodes = mockDownloads,
            downloadedEpisodes = mockDownloads,
            onDeleteClicked = {}
        )
    }
}
