/*
 * Turns each emitted purchase list into transports of raw JSON and signature, hands them to the
 * interactor's syncPurchases, and forwards the Boolean result downstream.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.android.billingclient.api.Purchase
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.PurchaseInfoTransport
import kotlinx.coroutines.flow.FlowCollector

class SyncPurchasesCollector(
    private val collector: FlowCollector<Boolean>,
    private val interactor: ZombieLinkInteractor
) : FlowCollector<List<Purchase>?> {

    override suspend fun emit(value: List<Purchase>?) {
        // A null list throws NullPointerException here, which ends the collection.
        val purchaseInfos = value!!.map {
            PurchaseInfoTransport(it.originalJson, it.signature)
        }
        // The next list is not taken until syncPurchases returns.
        collector.emit(interactor.syncPurchases(purchaseInfos))
    }
}
