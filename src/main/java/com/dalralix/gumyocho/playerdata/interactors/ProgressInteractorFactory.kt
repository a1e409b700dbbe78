/*
 * Wraps resolution of ProgressInteractor in a function object so callers can fetch it from Koin
 * only when needed, using the stored qualifier and parameters.
 */
package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ProgressInteractorFactory(
    val component: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: ParametersDefinition? = null
) : () -> ProgressInteractor {
    override fun invoke(): ProgressInteractor {
        // Scope-aware components resolve locally; plain components go to the root scope.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope

        return scope.get(qualifier, parameters)
    }
}
