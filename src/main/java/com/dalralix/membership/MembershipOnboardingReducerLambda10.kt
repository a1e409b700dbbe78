/*
 * Passes its stored action, shared ref and reducer, plus the given state, to
 * MembershipOnboardingReducer.reduceLambda10 and returns the result.
 */
package com.dalralix.membership

import kotlin.jvm.internal.Ref

public class MembershipOnboardingReducerLambda10(
  public val action: MembershipOnboardingAction,
  public val ref: Ref.ObjectRef<Any?>,
  public val reducer: MembershipOnboardingReducer,
) : Function1<MembershipOnboardingState, Any> {
  public override fun invoke(state: MembershipOnboardingState): Any =
      MembershipOnboardingReducer.reduceLambda10(action, ref, reducer, state)
}
