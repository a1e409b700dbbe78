/*
 * Resolves a MembershipManager from a Koin scope whenever invoked, passing along the qualifier and
 * parameters it was built with.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class MembershipManagerLookup(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MembershipManager {
    /**
     * Nothing is cached here, so every call asks the scope again and a null qualifier selects the
     * unqualified definition.
     */
    override fun invoke(): MembershipManager =
        scope.get(MembershipManager::class, qualifier, parameters)
}
