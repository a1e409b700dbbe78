/*
 * Defers lookup of a GycBaseRepository until invoked; each call asks Koin again, so whether the
 * same instance comes back depends on the module's definition.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GycBaseRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GycBaseRepository {
    override fun invoke(): GycBaseRepository {
        // Components with their own scope resolve there; others go through the root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }

        // The parameters lambda is handed over unevaluated for Koin to call.
        return scope.get(
            clazz = GycBaseRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
