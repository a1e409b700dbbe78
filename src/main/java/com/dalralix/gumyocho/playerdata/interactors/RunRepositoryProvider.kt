/*
 * Obtains a GycRunRepository from Koin whenever invoked, so callers can hold a plain function
 * instead of the repository itself, and the stored qualifier and parameters shape every lookup.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RunRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GycRunRepository {
    override fun invoke(): GycRunRepository {
        // A component that is not scoped resolves against the root scope.
        val koinScope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return koinScope.get<GycRunRepository>(qualifier, parameters)
    }
}
