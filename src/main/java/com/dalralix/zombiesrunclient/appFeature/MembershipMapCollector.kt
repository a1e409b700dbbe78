/*
 * Turns each upstream subscription into a Memberships record for the fixed store origin, hands
 * that record to the membership interactor, and then signals downstream with Unit.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.subscriptions.MembershipManager

import kotlinx.coroutines.flow.FlowCollector

internal class MembershipMapCollector(
        private val collector: FlowCollector<Unit>,
        private val membershipInteractor: MembershipInteractor,
        private val storeOrigin: Memberships.Origin
) : FlowCollector<MembershipManager.Subscription> {

    override suspend fun emit(value: MembershipManager.Subscription) {
        // Both wrappers are built from the same subscription and origin, so the two halves of the
        // record always match.
        val storeSubscription = AppReducerZrSubscription(value, storeOrigin)
        val marvelMembership = AppReducerMarvelSubscription(value, storeOrigin)
        val memberships = Memberships(storeSubscription, marvelMembership)
        membershipInteractor.updateIapMembership(memberships)
        // This runs only after updateIapMembership returns; if that call throws, this signal is
        // never sent.
        collector.emit(Unit)
    }
}
