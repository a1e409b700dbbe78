package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@PublishedApi
internal inline fun KoinComponent.injectZombieLinkInteractor(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<ZombieLinkInteractor> {
    // Each call creates a separate Lazy, so two delegates resolve independently.
    return lazy {
        // Resolve from the component's own scope if it has one, otherwise from the root scope.
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<ZombieLinkInteractor>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
