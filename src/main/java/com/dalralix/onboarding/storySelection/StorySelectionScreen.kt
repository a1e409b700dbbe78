/*
 * Shows the story picker driven by the view model's state, and turns the state's pending
 * destination into a navigation call. State is collected and mapped into image cards whose title
 * names the current brand. Clicking a card sends StorySelected to the store. When the state
 * carries a destination, the screen calls onNavigate with inclusive set to true, then sends
 * Navigated back to the store.
 */
package com.dalralix.onboarding.storySelection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.CardImageItemData
import com.dalralix.uitheme.CardImagesScreen
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun StorySelectionScreen(
    modifier: Modifier,
    viewModel: StorySelectionViewModel = koinViewModel(),
    onNavigate: (destination: ZrxMainDestination, popUpToRoute: String?, inclusive: Boolean) -> Unit,
) {
    // Collection follows the lifecycle, so updates are only read while the screen is at least
    // started.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Navigate once, then let the store know the navigation was handled
    LaunchedEffect(state.value.destinationToNavigateTo) {
        // The effect is keyed on the destination, so it reruns only when that value changes, and a
        // null destination does nothing.
        state.value.destinationToNavigateTo?.let {
            // The pop-up route may be null, but inclusive is always true here.
            onNavigate(it, state.value.destinationRouteToPopUpTo, true)
            // Navigated is sent only after onNavigate returns. If the same destination were set
            // again without changing first, this keyed effect would not fire a second time.
            viewModel.store.send(StorySelectionAction.Navigated)
        }
    }

    // Status-bar and navigation-bar heights are passed in as padding, so the cards avoid the
    // system bars.
    ZrxTheme.CardImagesScreen(
        modifier = modifier,
        title = stringResource(
            R.string.pick_your_first_adventure,
            when (state.value.brand) {
                Brand.MARVEL -> stringResource(R.string.marvel)
                Brand.NEW_ADVENTURES -> stringResource(R.string.venture)
                // For ABELTOWN, an empty string fills the brand slot in the title format.
                Brand.ABELTOWN -> ""
            }
        ),
        cardsList = state.value.storiesList.map { stories ->
            CardImageItemData(
                id = stories.id,
                title = stringResource(stories.title),
                color = stories.borderColor,
                imageView = { modifiers, contentScale ->
                    Image(
                        painter = painterResource(stories.image),
                        contentDescription = null,
                        modifier = modifiers,
                        contentScale = contentScale
                    )
                },
                text = stringResource(stories.text),
                description = stringResource(stories.description),
                onClick = { story ->
                    viewModel.store.send(StorySelectionAction.StorySelected(story))
                }
            )
        },
        topPadding = deviceStatusBarHeight(),
        bottomPadding = deviceBottomNavigationHeight()
    )
}
