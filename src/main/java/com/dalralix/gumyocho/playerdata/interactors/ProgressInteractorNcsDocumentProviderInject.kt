package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.NcsDocumentProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Only the resolved type differs from the other inject helpers.
 */
@PublishedApi
internal inline fun KoinComponent.injectNcsDocumentProvider(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<NcsDocumentProvider> {
    // Constructing the component does not require NcsDocumentProvider to be resolvable yet.
    return lazy {
        // Resolve from the component's own scope if it has one, otherwise from the root scope.
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<NcsDocumentProvider>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
