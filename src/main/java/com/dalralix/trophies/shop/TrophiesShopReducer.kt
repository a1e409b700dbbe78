/*
 * Turns trophy-shop screen actions into state changes and effects. OnAppear logs a screen view and
 * maps the trophies client's case flow into SetTrophies actions, which store the catalog in state.
 * DidSelectTrophy puts the matching available trophy into buyTrophy, and CancelTrophyPurchase
 * clears it. PurchaseTrophy runs the purchase inside a flow whose DidUpdateTrophy result feeds
 * back through this same reducer to replace buyTrophy.
 */
package com.dalralix.trophies.shop

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.trophies.TrophiesClient
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent

class TrophiesShopReducer(
) : BaseReducer<TrophiesShopState, TrophiesShopAction>(),
    AnalyticsContract,
    KoinComponent {
    override val screenName = "TrophiesShopView"

    override fun reduceTraced(
        state: Mutable<TrophiesShopState>,
        action: TrophiesShopAction
    ): Effect<TrophiesShopAction> {
        // The snapshot is taken before any mutation, so DidSelectTrophy searches the catalog as it
        // stood when the action arrived.
        val currentState = state()
        return when (action) {
            is TrophiesShopAction.OnAppear -> Effect {
                logScreenView()
                // The client is fetched from the named Koin scope on each use, so that scope has
                // to be open before OnAppear or PurchaseTrophy is handled.
                getKoin().getScope("trophiesScopeId").get<TrophiesClient>()
                    .getTrophiesCase()
                    .map { TrophiesShopAction.SetTrophies(it) }
            }
            TrophiesShopAction.OnViewGone -> noEffect()

            is TrophiesShopAction.SetTrophies -> state.mutateWithoutEffects {
                copy(trophiesClientItem = action.trophiesClientItem)
            }

            is TrophiesShopAction.DidSelectTrophy -> state.mutateWithoutEffects {
                // Only availableTrophies are searched: an id that belongs to a locked trophy, or
                // any id sent before SetTrophies, leaves buyTrophy null.
                copy(buyTrophy = currentState.trophiesClientItem?.availableTrophies?.firstOrNull { it.identifier.uri == action.id })
            }

            is TrophiesShopAction.CancelTrophyPurchase -> state.mutateWithoutEffects {
                copy(buyTrophy = null)
            }

            is TrophiesShopAction.PurchaseTrophy -> Effect {
                flow {
                    val trophyClient = getKoin().getScope("trophiesScopeId").get<TrophiesClient>()
                    // A null result and a successful purchase both lead to DidUpdateTrophy(null),
                    // which clears buyTrophy.
                    val trophyItem = trophyClient.purchaseTrophy(action.id)
                    // The trophy stays selected only when the purchase reported an error
                    if (trophyItem?.errorMessage != null) {
                        emit(TrophiesShopAction.DidUpdateTrophy(trophyItem))
                    } else {
                        emit(TrophiesShopAction.DidUpdateTrophy(null))
                    }
                }
            }
            is TrophiesShopAction.DidUpdateTrophy -> state.mutateWithoutEffects {
                // The previous selection is replaced outright, never merged.
                copy(buyTrophy = action.trophyItem)
            }
        }
    }
}
