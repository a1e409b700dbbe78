/*
 * Reads the login state from the lazily resolved interactor and wraps the boolean in a
 * LoginStatusLoaded action.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor

internal suspend fun loadLoginStatus(zombieLinkInteractor: Lazy<ZombieLinkInteractor>): MembershipAction.LoginStatusLoaded {
    val isLoggedIn = zombieLinkInteractor.value.isLoggedIn()
    return MembershipAction.LoginStatusLoaded(isLoggedIn)
}
