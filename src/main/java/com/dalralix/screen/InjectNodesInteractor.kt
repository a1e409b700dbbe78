/*
 * Resolves a NodesInteractor from Koin on each call, acting as a lazy provider that follows the
 * calling component's scope when it has one.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.content.interactors.NodesInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectNodesInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NodesInteractor> {
    override fun invoke(): NodesInteractor {
        // Without this check, a scoped component would miss definitions declared only in its own
        // scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        return scope.get(NodesInteractor::class, qualifier, parameters)
    }
}
