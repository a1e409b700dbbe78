/*
 * Exposes purchase sync results as a flow: each collect call collects the upstream purchase lists
 * through a new SyncPurchasesCollector that shares the given interactor, so each list yields one
 * Boolean.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.android.billingclient.api.Purchase
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncPurchasesFlow(
    private val upstream: Flow<List<Purchase>?>,
    private val interactor: ZombieLinkInteractor,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SyncPurchasesCollector(collector, interactor))
    }
}
