/*
 * Resolves NcsDocumentProvider from Koin each time the factory is invoked, with the component
 * deciding which scope answers and the stored qualifier and parameters selecting the definition.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class NcsDocumentProviderFactory(
    val component: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: ParametersDefinition? = null
) : () -> NcsDocumentProvider {
    override operator fun invoke(): NcsDocumentProvider {
        // The component's own scope is used when it has one, otherwise the root scope of its Koin
        // instance.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope

        return scope.get(qualifier, parameters)
    }
}
