/*
 * Looks up a ScreenInteractor in Koin whenever invoked, so resolution happens only when the
 * function is called.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.content.interactors.ScreenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectScreenInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ScreenInteractor> {
    override fun invoke(): ScreenInteractor {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        // The result is shared or fresh depending on whether Koin declares the type as single or
        // factory.
        return scope.get(ScreenInteractor::class, qualifier, parameters)
    }
}
