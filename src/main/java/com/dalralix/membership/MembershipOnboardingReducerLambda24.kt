/*
 * Forwards its reducer and action, with the state passed to invoke, to
 * MembershipOnboardingReducer.reduceLambda24 and returns whatever that produces.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda24(
  public val reducer: MembershipOnboardingReducer,
  public val action: MembershipOnboardingAction,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda24(reducer, action, state)
}
