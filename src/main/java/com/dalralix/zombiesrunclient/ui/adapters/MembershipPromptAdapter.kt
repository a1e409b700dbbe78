/*
 * Feeds a card adapter one membership card, chosen from the player's membership level and any
 * discount offer. Run-controller updates are throttled by a timestamp shared across all instances,
 * then joined with the membership level flow. Each joined value maps to a card list: a plain
 * prompt for previous app purchasers, a discount card when one is available, and a plain prompt
 * otherwise. Selecting a card runs its click action.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData.DISPLAY_MODE

/*
 * Adapter showing the membership prompt card, or the discount card when a discount is available.
 * */

class MembershipPromptAdapter @JvmOverloads constructor(
        context: Context,
        environment: Environment,
        fileHandle: FileHandle,
        displayMode: Int = DISPLAY_CARD)
    : CardAdapter<MembershipCard>(context,

        environment.playerManager.runControllers
                // Passes at most once a minute
                .filter {
                    /**
                     * The stamp moves on every event, so an event passes only if more than 60,000
                     * ms have passed since the previous event, not since the last one that passed.
                     * The first event passes because the stamp starts at 0.
                     */
                    val time = System.currentTimeMillis()
                    val result = time - LAST_CHECK_TIMESTAMP > 60 * 1000
                    LAST_CHECK_TIMESTAMP = time
                    result
                }
                .updateSignal
                .join(BridgingObservable.create(environment.membershipManager.membershipLevelFlow))
                .flatMap { joined ->
                    var membershipCards: Observable<List<MembershipCard>>

                    //Evaluate the previous purchase
                    if (joined.second == MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE) {
                        // DISPLAY_CARD picks the ENLARGED mode; any other value, such as
                        // DISPLAY_FLAT (2), picks ENLARGED_FLAT.
                        val card = MembershipCard(context, environment,
                                if (displayMode == DISPLAY_CARD) DISPLAY_MODE.ENLARGED else DISPLAY_MODE.ENLARGED_FLAT)
                        membershipCards = Observable(listOf(card))
                    }
                    //Evaluate active discount offers
                    else if (DiscountSubscriptionEvaluator(context).isDiscountAvailable) {
                        // A new discount card is built on each product emission, so its price
                        // comes from the products known at that moment.
                        membershipCards = BridgingObservable.create(environment.membershipManager.getProductObservable()).map {
                            listOf<MembershipCard>(DiscountMembershipCard(context, environment,
                                    if (displayMode == DISPLAY_CARD) DISPLAY_MODE.BANNERED else DISPLAY_MODE.BANNERED_FLAT))
                        }
                    } else {
                        val card = MembershipCard(context, environment,
                                if (displayMode == DISPLAY_CARD) DISPLAY_MODE.ENLARGED else DISPLAY_MODE.ENLARGED_FLAT)
                        membershipCards = Observable(listOf(card))
                    }

                    membershipCards
                },
        Observable(fileHandle)) {
    init {
        // Delegates to the card itself, so each card type decides where a click leads.
        setSelectionListener(ItemSelectionHandler<MembershipCard> { data -> data.onClickRunnable.run() })
        overrideTheming(MembershipCard.sTheme)
    }

    companion object {
        val DISPLAY_CARD = 1
        val DISPLAY_FLAT = 2
        /**
         * It sits on the companion, so every adapter instance shares one throttle.
         */
        private var LAST_CHECK_TIMESTAMP: Long = 0
    }


}
