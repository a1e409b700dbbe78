package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.Environment
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves an Environment for the given Koin component, from its own scope when it has one
 * and from the root scope otherwise.
 */
class EnvironmentProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Environment> {
    /**
     * Every call performs a new lookup and nothing is cached here. Whether the same instance comes
     * back depends on how Environment is defined.
     */
    override fun invoke(): Environment {
        // A scope component resolves from its own scope. Any other component uses the root scope
        // of its Koin instance.
        return (if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get<Environment>(qualifier, parameters)
    }
}
