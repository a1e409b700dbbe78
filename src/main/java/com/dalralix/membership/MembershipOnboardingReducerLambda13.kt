/*
 * Keeps a reducer and returns MembershipOnboardingReducer.reduceLambda13 called with that reducer
 * and the given state.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda13(
  public val reducer: MembershipOnboardingReducer,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda13(reducer, state)
}
