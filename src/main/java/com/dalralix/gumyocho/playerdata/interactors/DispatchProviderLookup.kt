package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope when it has one, else from the root scope.
private fun KoinComponent.dispatchProviderLookup(
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?,
): DispatchProvider {
    val scope = when (this) {
        is KoinScopeComponent -> scope
        else -> getKoin().scopeRegistry.rootScope
    }
    // The requested type is inferred from the return type; get throws if no definition matches it
    // and the qualifier.
    return scope.get(qualifier, parameters)
}
