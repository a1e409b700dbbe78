/*
 * Maps a LoginStatusLoaded action to an effect: a logged-in status starts a purchase restore that
 * the effect does not wait on, and a logged-out status gives no effect.
 */
package com.dalralix.membership

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.noEffect
import com.dalralix.subscriptions.MembershipManager

import kotlinx.coroutines.rx2.await

internal class RestorePurchasesOnLogin(
    private val action: MembershipAction,
    private val reducer: MembershipReducer
) : (MembershipState) -> Effect<MembershipAction> {

    /**
     * Any action other than LoginStatusLoaded fails this cast with ClassCastException.
     */
    override fun invoke(state: MembershipState): Effect<MembershipAction> =
        when ((action as MembershipAction.LoginStatusLoaded).isLoggedIn) {
            true -> {
                // The manager lives in the membership Koin scope
                val membershipManager by reducer.getKoin().getScope("membershipScopeId").inject<MembershipManager>()
                // Because of the by-delegate, the manager is resolved only when the lambda first
                // reads it, but the scope is fetched by id right away.
                fireAndForget {
                    membershipManager.restorePurchases().await()
                }
            }
            false -> noEffect()
        }

}
