/*
 * Renders the trophy shop from the view model's state and sends the user's choices to its store as
 * actions. When the state holds a client item, the shop shows wallet currencies, items and a
 * conversation bubble; when it holds a trophy to buy, a confirmation dialog is drawn as well.
 * Selecting a trophy sends DidSelectTrophy, confirming sends PurchaseTrophy with the trophy's
 * identifier uri, and cancelling sends CancelTrophyPurchase. Back presses call onNavigateBack.
 */
package com.dalralix.trophies.shop

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.TrophyError
import com.dalralix.models.utils.generateAndCommaString
import com.dalralix.trophies.mapToTrophyCurrencyView
import com.dalralix.uitheme.AlertDialog
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.trophies.ChatBubbleEmote
import com.dalralix.uitheme.trophies.TrophiesShop
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TrophiesShopScreen(
    modifier: Modifier = Modifier,
    viewModel: TrophiesShopViewModel = koinViewModel<TrophiesShopViewModel>(),
    onNavigateBack: () -> Unit
) {
    // Collection pauses while the lifecycle is below started, and each new state recomposes the
    // screen.
    val state by viewModel.state.collectAsStateWithLifecycle()

    state.trophiesClientItem?.let { item ->
        val currencies = item.wallet.mapToTrophyCurrencyView()
        val view = item.mapToTrophiesShopItemView { id ->
            viewModel.store.send(
                TrophiesShopAction.DidSelectTrophy(
                    id = id
                )
            )
        }
        // A missing line or default text yields an empty bubble text.
        val conversationLine = item.shopConversationLine?.text?.default.orEmpty()
        // The emote falls back to "Happy"; valueOf throws if the name matches no ChatBubbleEmote
        // constant.
        ZrxTheme.TrophiesShop(
            modifier,
            currencies,
            view,
            conversationLine,
            ChatBubbleEmote.valueOf(
                item.shopConversationLine?.emote?.name ?: "Happy"
            ),
            onNavigateBack
        )
    }

    state.buyTrophy?.let { trophy ->
        val title = stringResource(R.string._todo_trophyShop_confirmation_buy, trophy.name.default!!)
        // Prices become currency name to quantity pairs; associate keeps only the last of
        // duplicate names, then the pairs are joined with commas and a localized "and".
        val body = trophy.prices.associate { currency ->
                currency.currency?.name?.default!! to currency.quantity.toString()
            }.generateAndCommaString(
            commaSeparator = ",",
            andSeparator = stringResource(R.string.andSeparator)
        ).let { stringResource(R.string._todo_trophyShop_confirmation_body, it) }

        val error = when (trophy.errorMessage) {
            TrophyError.UnknownTrophy -> stringResource(R.string._todo_trophyShop_unkown)
            TrophyError.TrophyAlreadyPurchased -> stringResource(R.string._todo_trophyShop_alreadyPurchased)
            TrophyError.InsufficientFunds -> stringResource(R.string._todo_trophyShop_insufficientFunds)
            TrophyError.IneligibleTrophy -> stringResource(R.string._todo_trophyShop_ineligible)
            // A null error shows the dialog without a message.
            null -> null
        }

        // Dismiss requests do nothing, so the dialog stays until the state no longer holds
        // buyTrophy.
        ZrxTheme.AlertDialog(
            title = title,
            description = body,
            onDismissRequest = {},
            confirmButtonText = stringResource(R.string._todo_trophyShop_confirmation_buy),
            onConfirmButtonClick = {
                viewModel.store.send(
                    TrophiesShopAction.PurchaseTrophy(id = trophy.identifier.uri)
                )
            },
            dismissButtonText = stringResource(R.string.global_cancel),
            onDismissButtonClick = {
                viewModel.store.send(TrophiesShopAction.CancelTrophyPurchase)
            },
            errorMessage = error
        )
    }

    BackHandler(onBack = onNavigateBack)
}
