/*
 * Keeps an action and, for each state passed in, returns MembershipOnboardingReducer.reduceLambda6
 * of that action and state.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda6(
  public val action: MembershipOnboardingAction,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda6(action, state)
}
