/*
 * Resolves a MembershipManager from the held Koin scope on each invocation, passing the stored
 * qualifier and parameters through.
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
     * This class caches nothing, so every call asks the scope again.
     */
    override fun invoke(): MembershipManager = scope.get<MembershipManager>(
        qualifier = qualifier,
        parameters = parameters
    )

}
