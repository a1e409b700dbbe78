/*
 * Each invocation asks the Koin scope for a MembershipManager with the stored qualifier and
 * parameter supplier; nothing is cached between calls.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MembershipManagerLookup18(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MembershipManager {
    override fun invoke(): MembershipManager =
        scope.get(
            MembershipManager::class,
            qualifier,
            parameters,
        )
}
