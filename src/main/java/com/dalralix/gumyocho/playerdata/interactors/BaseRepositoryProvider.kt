/*
 * Resolves a GycBaseRepository from Koin each time it is invoked, so the lookup is put off until
 * the call, and passes the stored qualifier and parameters to the scope's get.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BaseRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GycBaseRepository {
    override fun invoke(): GycBaseRepository {
        // A component with its own scope resolves there, and any other component falls back to its
        // Koin root scope.
        val koinScope =
            (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return koinScope.get<GycBaseRepository>(qualifier, parameters)
    }
}
