/*
 * Provides an NcsDocumentRepository from Koin each time it is invoked, using the component's scope
 * if it is a KoinScopeComponent and the root scope otherwise.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectNcsDocumentRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NcsDocumentRepository> {
    override fun invoke(): NcsDocumentRepository {
        val scope =
            if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Nothing is cached here, so every invocation asks Koin again.
        return scope.get(NcsDocumentRepository::class, qualifier, parameters)
    }
}
