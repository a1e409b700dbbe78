/*
 * Invoking this Effect returns the Flow that MembershipOnboardingReducer.reduceLambda16 builds
 * from the four stored dependencies.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.models.Brand
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import kotlinx.coroutines.flow.Flow

public class MembershipOnboardingReducerLambda16(
  public val interactor: MembershipInteractor,
  public val manager: MembershipManager,
  public val brand: Brand,
  public val provider: ProductCodeProvider,
) : Effect {
  /**
   * No reducer or state is passed here, so the flow depends only on the constructor values.
   */
  public override fun invoke(): Flow<Any> = MembershipOnboardingReducer.reduceLambda16(interactor,
      manager, brand, provider)
}
