/*
 * Hands out the Android Context registered in Koin, resolved on each call from the component's
 * scope or from the root scope.
 */
package com.dalralix.screen

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectContext(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Context> {
    override fun invoke(): Context {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        // With no matching definition Koin throws here rather than returning null.
        return scope.get(Context::class, qualifier, parameters)
    }
}
