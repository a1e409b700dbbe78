/*
 * Resolves an NcsDocumentRepository from Koin each time it is invoked, so it can serve as a lazy
 * provider function. The lookup uses the component's own scope when it has one, and otherwise the
 * root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.workout

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectNcsDocumentRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> NcsDocumentRepository {
    override fun invoke(): NcsDocumentRepository {
        val scope =
            if (component is KoinScopeComponent) {
                component.scope
            } else {
                // scopeRegistry is internal Koin API, which is why this file opts in to
                // KoinInternalApi.
                component.getKoin().scopeRegistry.rootScope
            }
        // The optional qualifier picks among competing definitions, and the optional function
        // supplies parameters to the definition.
        return scope.get(NcsDocumentRepository::class, qualifier, function)
    }
}
