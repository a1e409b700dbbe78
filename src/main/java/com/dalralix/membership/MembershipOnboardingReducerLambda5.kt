/*
 * Keeps an action and, for each state passed in, returns MembershipOnboardingReducer.reduceLambda5
 * of that action and state.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda5(
  public val action: MembershipOnboardingAction,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda5(action, state)
}
