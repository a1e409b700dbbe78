package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MembershipManagerProvider(
    /**
     * Scope for Koin dependency resolution.
     */
    private val scope: Scope,

    /**
     * Qualifier of the dependency.
     */
    private val qualifier: Qualifier?,

    /**
     * Parameters to inject into the dependency.
     */
    private val parameters: (() -> ParametersHolder)?
) : () -> MembershipManager {
  /**
   * Resolves on every call with no caching here; whether the same instance comes back depends on
   * its Koin definition.
   */
  override fun invoke() = scope.get<MembershipManager>(qualifier, parameters)
}
