/*
 * Invoking this Effect returns the Flow from MembershipOnboardingReducer.reduceLambda15; the state
 * it uses is fixed when the object is built.
 */
package com.dalralix.membership

import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow

public class MembershipOnboardingReducerLambda15(
  public val reducer: MembershipOnboardingReducer,
  public val state: MembershipOnboardingState,
) : Effect {
  public override fun invoke(): Flow<Any> = MembershipOnboardingReducer.reduceLambda15(reducer,
      state)
}
