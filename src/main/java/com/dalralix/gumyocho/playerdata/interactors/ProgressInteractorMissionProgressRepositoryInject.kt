/*
 * Gives a Koin component a lazily resolved mission progress repository, taken from its own scope,
 * or from the root scope if it has none.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The parameters lambda is noinline because the lazy block captures it and calls it later.
 */
@PublishedApi
internal inline fun KoinComponent.injectMissionProgressRepository(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<GycMissionProgressRepository> {
    // The lookup runs on the first read of the value, not when the property is declared.
    return lazy {
        // Resolve from the component's own scope if it has one, otherwise from the root scope.
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<GycMissionProgressRepository>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
