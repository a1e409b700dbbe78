package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Looks the manager up in scope on every call, so nothing is resolved until invoked and nothing is
 * cached here.
 */
private class MembershipManagerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MembershipManager {
    override fun invoke(): MembershipManager = scope.get(qualifier, parameters)
}
