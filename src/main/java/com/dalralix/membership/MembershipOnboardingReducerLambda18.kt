/*
 * Holds nothing; invoke just returns MembershipOnboardingReducer.reduceLambda18 for the supplied
 * state.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda18 : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda18(state)
}
