package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * PublishedApi lets public inline functions call this internal helper. Its body is inlined into
 * them, so edits take effect only once callers are recompiled.
 */
@PublishedApi
internal inline fun KoinComponent.injectDispatchProvider(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<DispatchProvider> {
    // lazy defers resolution to the first value read. In its default synchronized mode it resolves
    // once, even across threads.
    return lazy {
        // Resolve from the component's own scope if it has one, otherwise from the root scope.
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<DispatchProvider>(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
