/*
 * Passes its reducer and Mutable, plus the incoming state, to
 * MembershipOnboardingReducer.reduceLambda7 and returns the result typed as Any.
 */
package com.dalralix.membership

import com.dalralix.kmmposable.Mutable

public class MembershipOnboardingReducerLambda7(
  public val reducer: MembershipOnboardingReducer,
  public val mutable: Mutable,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda7(reducer, mutable, state)
}
