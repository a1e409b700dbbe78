/*
 * Renders the downloads screen inside a static header whose back button calls onNavigateBack. It
 * collects the view model's state while the lifecycle is active and maps the downloading and
 * downloaded lists to row view states. Delete taps are not handled here; they are sent to the view
 * model's store as actions.
 */
package com.dalralix.more.downloads

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.uitheme.DownloadsView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DownloadsScreen(
    padding: PaddingValues = PaddingValues(0.dp),
    viewModel: DownloadsViewModel = koinViewModel(),
    onNavigateBack: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    CustomStaticHeader(
        onBackButtonPress = onNavigateBack,
        headerHeight = HeaderHeights.CUSTOM,
        title = stringResource(R.string.downloads_title),
    ) { modifier ->
        ZrxTheme.DownloadsView(
            modifier = modifier.padding(padding),
            downloadingEpisodes = state.downloadingEpisode.map { it.toDownloadEpisodeViewState() },
            downloadedEpisodes = state.downloadedEpisode.map { it.toDownloadEpisodeViewState() },
            onDeleteClicked = remember(viewModel) {
                { id -> viewModel.store.send(DownloadsAction.OnDeleteClicked(id)) }
            },
        )
    }
}
