/*
 * Looks up a NetworkPathMonitor through Koin when invoked rather than when built, so a caller
 * holding this function gets whatever the chosen scope provides at call time.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NetworkPathMonitorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> NetworkPathMonitor {
    override fun invoke(): NetworkPathMonitor {
        // A scoped component uses its own scope, and a plain one uses the root scope.
        val koinScope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return koinScope.get<NetworkPathMonitor>(qualifier, parameters)
    }
}
