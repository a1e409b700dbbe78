/*
 * Lists the events the trophies shop screen can handle: appearing and going away, receiving
 * trophies, selecting one, and starting or cancelling a purchase.
 */
package com.dalralix.trophies.shop

import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.TrophyItem
import kotlinx.coroutines.CoroutineScope

sealed class TrophiesShopAction {
    data object OnViewGone : TrophiesShopAction()
    /**
     * Of these actions, only this one carries a coroutine scope, through ScopedAction.
     */
    class OnAppear(override val scope: CoroutineScope) : TrophiesShopAction(), ScopedAction
    class SetTrophies(val trophiesClientItem: TrophiesClientItem) : TrophiesShopAction()
    class DidSelectTrophy(val id: String) : TrophiesShopAction()
    class DidUpdateTrophy(val trophyItem: TrophyItem?) : TrophiesShopAction()
    class PurchaseTrophy(val id: String) : TrophiesShopAction()
    data object CancelTrophyPurchase : TrophiesShopAction()
}
