/*
 * Keeps a reducer and, for each state passed in, returns
 * MembershipOnboardingReducer.reduceLambda17 of that reducer and state.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda17(
  public val reducer: MembershipOnboardingReducer,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda17(reducer, state)
}
