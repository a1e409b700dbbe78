/*
 * Resolves a Context from Koin on each invoke, using the component's own scope when it has one and
 * the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.workout

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class WorkoutClientContextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
): Function0<Context> {
    override fun invoke(): Context {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Qualifier and parameters are forwarded as given, so whether each call yields a shared or
        // new instance depends on how the definition was declared.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
