/*
 * Supplies an Android Context from Koin on demand; every invoke repeats the lookup, so nothing is
 * cached.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.activerun

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves a [Context] from the component's own scope, or from the root scope otherwise.
 */
class ContextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Context {

    override fun invoke(): Context {
        // A KoinScopeComponent resolves from its own scope, any other component from the root
        // scope, passing qualifier and parameters through unchanged.
        return component.run {
            (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
                .get(qualifier = qualifier, parameters = parameters)
        }
    }


}
