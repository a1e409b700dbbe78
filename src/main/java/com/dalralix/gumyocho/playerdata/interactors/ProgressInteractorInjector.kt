/*
 * Wraps a Koin lookup of ProgressInteractor as a no-argument function, so callers can fetch it
 * lazily instead of at construction.
 */
package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProgressInteractorInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ProgressInteractor {
    override fun invoke(): ProgressInteractor {
        // Falls back to the root scope when the component is not a KoinScopeComponent.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }

        // The lookup runs again on each invoke.
        return scope.get(
            clazz = ProgressInteractor::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
