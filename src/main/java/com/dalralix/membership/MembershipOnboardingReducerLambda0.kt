/*
 * Keeps an action and, given a state, returns MembershipOnboardingReducer.reduceLambda0 applied to
 * that action and state.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda0(
  public val action: MembershipOnboardingAction,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda0(action, state)
}
