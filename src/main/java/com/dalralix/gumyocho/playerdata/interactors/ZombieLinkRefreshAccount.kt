/*
 * Packages an account refresh as a no-argument function that passes the held interactor to
 * ZombieLinkInteractor.refreshAccount.
 */
package com.dalralix.gumyocho.playerdata.interactors

class ZombieLinkRefreshAccount(
    val interactor: ZombieLinkInteractor,
) : () -> Unit {
    override fun invoke() {
        ZombieLinkInteractor.refreshAccount(interactor)
    }
}
