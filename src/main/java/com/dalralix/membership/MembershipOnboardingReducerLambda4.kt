/*
 * Holds nothing; invoke returns MembershipOnboardingReducer.reduceLambda4 for the state it
 * receives.
 */
package com.dalralix.membership

public class MembershipOnboardingReducerLambda4 : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda4(state)
}
