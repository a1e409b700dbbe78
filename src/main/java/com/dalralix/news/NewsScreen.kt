/*
 * Shows one news item chosen by newsId. It gets a view model for that id, watches its state, and
 * draws either the article or a content-not-available prompt.
 */
package com.dalralix.news

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.uitheme.ContentNotAvailable
import com.dalralix.uitheme.NewsView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun NewsScreen(modifier: Modifier, onNavigateBack: () -> Unit, newsId: String?) {
    // The id is passed to the view model as a Koin parameter when the view model is created.
    val viewModel: NewsViewModel = koinViewModel { parametersOf(newsId) }
    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val viewState = state.mapToViewState()
    // The prompt appears only when news is null and the not-found flag is set. While loading,
    // NewsView gets empty texts and no banner.
    if (state.news == null && state.contentNotFound) {
        ZrxTheme.ContentNotAvailable(contentId = newsId, onConfirmButtonClick = onNavigateBack)
    } else {
        ZrxTheme.NewsView(
            viewState = viewState,
            modifier = modifier,
            onBack = onNavigateBack,
        )
    }
    // System back runs the same callback as the prompt and the view.
    BackHandler { onNavigateBack() }
}
