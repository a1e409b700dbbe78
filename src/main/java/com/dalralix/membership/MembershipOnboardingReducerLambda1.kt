/*
 * Holds nothing; invoke returns MembershipOnboardingReducer.reduceLambda1 for the state it
 * receives.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda1 : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda1(state)
}
