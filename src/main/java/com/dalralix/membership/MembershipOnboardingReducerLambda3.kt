/*
 * Holds nothing; invoke returns MembershipOnboardingReducer.reduceLambda3 for the state it
 * receives.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda3 : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda3(state)
}
