/*
 * Shows the tutorial video screen and connects it to the tutorial store. Taps in the video become
 * store actions, and state changes become navigation callbacks. A pending destination calls
 * onNavigate once, followed by a Navigated action.
 */
package com.dalralix.onboarding.tutorial

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.TutorialVideo
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun TutorialScreen(
    modifier: Modifier,
    viewModel: TutorialViewModel = koinViewModel(),
    onNavigate: (ZrxMainDestination, String?) -> Unit,
    onNavigateBack: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates are not observed while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Navigate once, then tell the store the navigation has been handled
    LaunchedEffect(state.destinationToNavigateTo) {
        state.destinationToNavigateTo?.let {
            onNavigate(it, state.destinationRouteToPopUpTo)
            viewModel.store.send(TutorialAction.Navigated)
        }
    }

    // This check runs during composition, with no effect and no acknowledgement, so onNavigateBack
    // is called on every recomposition while navigateOut stays true.
    if (state.navigateOut) {
        onNavigateBack()
    }

    ZrxTheme.TutorialVideo(modifier,
        topPadding = deviceStatusBarHeight(),
        fromHelpPage = state.fromHelpPage,
        skipClicked = remember(viewModel) { { isSwipeNavigation: Boolean -> viewModel.store.send(TutorialAction.SkipButtonTapped(isSwipeNavigation)) } },
        replayClicked = remember(viewModel) {{ viewModel.store.send(TutorialAction.ReplayButtonTapped) }},
        playClicked =  remember(viewModel) {{ viewModel.store.send(TutorialAction.PlayButtonTapped) }} )
}
