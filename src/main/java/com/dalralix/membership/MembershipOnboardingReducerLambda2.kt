/*
 * Holds nothing; invoke returns MembershipOnboardingReducer.reduceLambda2 for the state it
 * receives.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda2 : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda2(state)
}
