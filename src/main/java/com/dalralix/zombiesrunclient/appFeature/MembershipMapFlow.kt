/*
 * Wraps a flow of subscriptions so that collecting it saves each subscription as an
 * in-app-purchase membership through the interactor, yielding one Unit for each upstream item.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.subscriptions.MembershipManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MembershipMapFlow(
        private val upstream: Flow<MembershipManager.Subscription>,
        private val membershipInteractor: MembershipInteractor,
        private val storeOrigin: Memberships.Origin
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        // The interactor is updated only while something is collecting.
        upstream.collect(MembershipMapCollector(collector, membershipInteractor, storeOrigin))
    }
}
