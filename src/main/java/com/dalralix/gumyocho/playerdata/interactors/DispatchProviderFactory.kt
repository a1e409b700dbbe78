/*
 * Defers a Koin lookup of DispatchProvider behind a no-argument function, so every call to invoke
 * resolves again with the stored qualifier and parameters.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class DispatchProviderFactory(
    val component: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: ParametersDefinition? = null
) : () -> DispatchProvider {
    override fun invoke(): DispatchProvider {
        // Scoped components resolve from their own scope; any other component uses the root scope
        // of its Koin instance.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope

        return scope.get(qualifier, parameters)
    }
}
