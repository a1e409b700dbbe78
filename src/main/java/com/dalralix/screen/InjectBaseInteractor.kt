/*
 * Supplies a BaseInteractor as a no-argument function, looking it up in Koin through the
 * component's scope if it has one, else through the root scope.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectBaseInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<BaseInteractor> {
    override fun invoke(): BaseInteractor {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        // Koin resolves again on every call, so whether the same instance comes back depends on
        // the type being declared single or factory.
        return scope.get(BaseInteractor::class, qualifier, parameters)
    }
}
