/*
 * Gets the interactor through MembershipOnboardingReducer.reduceTracedLambda13, wraps its
 * isLoggedIn answer in a LoginStatusLoaded action, and must run inside a coroutine.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor

internal suspend fun reduceTracedLoginStatus(zombieLinkInteractorDelegate: Lazy<ZombieLinkInteractor>):
    MembershipOnboardingAction.LoginStatusLoaded {
  val isLoggedIn: Boolean =
      MembershipOnboardingReducer.reduceTracedLambda13(zombieLinkInteractorDelegate).isLoggedIn()
  return MembershipOnboardingAction.LoginStatusLoaded(isLoggedIn)
}
