/*
 * Resolves an NcsDocumentRepository from Koin whenever invoked, so callers can defer the lookup
 * until it is needed.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NcsDocumentRepositoryLookup (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<NcsDocumentRepository> {
    /**
     * A KoinScopeComponent resolves from its own scope, any other component from the root scope;
     * qualifier and parameters pass through.
     */
    override fun invoke(): NcsDocumentRepository = (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get<NcsDocumentRepository>(qualifier, parameters)
}
