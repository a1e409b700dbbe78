/*
 * Forwards its stored action and reducer, with the state given to invoke, to
 * MembershipOnboardingReducer.reduceLambda20 and returns that result.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda20(
  public val action: MembershipOnboardingAction,
  public val reducer: MembershipOnboardingReducer,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda20(action, reducer, state)
}
