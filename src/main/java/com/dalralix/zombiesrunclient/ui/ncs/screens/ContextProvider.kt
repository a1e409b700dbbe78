package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a Context for the given Koin component, from its own scope when it has one
 * and from the root scope otherwise.
 */
class ContextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Context> {
    override fun invoke(): Context {
        // A scope component resolves from its own scope so its scoped definitions apply. Any other
        // component falls back to its Koin root scope.
        return (if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get<Context>(qualifier, parameters)
    }
}
