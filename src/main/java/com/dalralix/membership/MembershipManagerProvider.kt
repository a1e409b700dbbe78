package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Looks the manager up in scope on every call, so nothing is resolved until invoked and nothing is
 * cached here.
 */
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
    override fun invoke(): MembershipManager = scope.get(qualifier, parameters)
}
