/*
 * Resolves a DispatchProvider from Koin on every invoke rather than at construction, acting as a
 * provider function.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DispatchProviderLookup (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<DispatchProvider> {
    /**
     * A KoinScopeComponent resolves from its own scope; any other component resolves from the root
     * scope.
     */
    override fun invoke(): DispatchProvider = (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get<DispatchProvider>(qualifier, parameters)
}
