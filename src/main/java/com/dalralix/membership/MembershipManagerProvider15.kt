/*
 * Wraps a Koin lookup as a no-argument function: each call to invoke resolves MembershipManager
 * from the held scope, passing the stored qualifier and the optional parameter factory.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MembershipManagerProvider15(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MembershipManager {
    override fun invoke(): MembershipManager {
        return scope.get(
            MembershipManager::class,
            qualifier,
            parameters
        )
    }
}
