/*
 * Renders the trophies cabinet from the view model's state and turns taps into store actions. When
 * the state holds a destination route, navigation runs once and the store is told it happened.
 * Cabinet content is drawn only while a trophies item exists. Help and trade taps send
 * DidSelectItem, so they reach onNavigate only if the store puts a route into the state.
 */
package com.dalralix.trophies.cabinet

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.trophies.mapToTrophyCurrencyView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.trophies.ChatBubbleEmote
import com.dalralix.uitheme.trophies.TrophiesCabinet
import org.koin.compose.viewmodel.koinViewModel

/**
 * onNavigate receives the destination, an optional route to pop up to, and a flag that this screen
 * always passes as true.
 */
@Composable
fun TrophiesCabinetScreen(
    modifier: Modifier = Modifier,
    viewModel: TrophiesCabinetViewModel = koinViewModel(),
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit,
    onNavigateBack: () -> Unit
) {
    // Collection pauses while the lifecycle is below started, and the latest state is picked up on
    // return.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Navigation runs in an effect keyed on the route, so recompositions while the route is set
    // do not repeat it. Navigated is sent right after so the store can clear it.
    uiState.destinationRouteToNavigateTo?.let { route ->
        LaunchedEffect(route) {
            // The pop-up route is read from the current state when the effect runs, and it may be
            // null.
            onNavigate(route, uiState.destinationRouteToPopUpTo, true)
            viewModel.store.send(TrophiesCabinetAction.Navigated)
        }
    }

    // While trophiesClientItem is null, no cabinet content is composed, but the navigation effect
    // above still works.
    uiState.trophiesClientItem?.let {
        // valueOf throws IllegalArgumentException if the emote name has no matching
        // ChatBubbleEmote entry. When the conversation line or its emote is missing, the name
        // falls back to Happy.
        ZrxTheme.TrophiesCabinet(
            modifier = modifier,
            trophyCurrencies = it.wallet.mapToTrophyCurrencyView(),
            trophyItems = it.mapToTrophiesCabinetItemView(viewModel),
            chatBubbleText = it.shelfConversationLine?.text?.default ?: "",
            chatBubbleEmote = ChatBubbleEmote.valueOf(it.shelfConversationLine?.emote?.name ?: "Happy"),
            backOnClick = {
                onNavigateBack()
            },
            helpOnClick = {
                viewModel.store.send(
                    TrophiesCabinetAction.DidSelectItem(ZrxMainDestination.ExternalBrowser("https://support.example/hc/en-us/articles/12847578050333"))
                )
            },
            tradeOnClick = {
                viewModel.store.send(
                    TrophiesCabinetAction.DidSelectItem(ZrxMainDestination.TrophiesShopScreen)
                )
            },
            showTutorial = uiState.showTutorial,
            tutorialFinished = {
                viewModel.store.send(TrophiesCabinetAction.SetTutorialShown)
            },
            addCurrenciesClick = {
                viewModel.store.send(TrophiesCabinetAction.AddCurrencies)
            },
        )
    }

    BackHandler(enabled = false) {
        onNavigateBack()
    }
}
