/*
 * Turns a purchase sync into a no-argument function that delegates to
 * ZombieLinkInteractor.syncPurchases.
 */
package com.dalralix.gumyocho.playerdata.interactors

class ZombieLinkSyncPurchases(
    val interactor: ZombieLinkInteractor,
) : () -> Unit {
    override fun invoke() {
        ZombieLinkInteractor.syncPurchases(interactor)
    }
}
