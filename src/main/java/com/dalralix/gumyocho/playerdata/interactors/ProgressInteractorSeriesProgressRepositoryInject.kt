/*
 * Gives a Koin component a lazily resolved series progress repository, looked up in its own scope,
 * or in the root scope if it has none.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycSeriesProgressRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@PublishedApi
internal inline fun KoinComponent.injectSeriesProgressRepository(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<GycSeriesProgressRepository> {
    // Kotlin's default lazy is synchronized, so concurrent first reads share a single lookup.
    return lazy {
        // Resolve from the component's own scope if it has one, otherwise from the root scope.
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<GycSeriesProgressRepository>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
