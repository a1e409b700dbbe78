/*
 * Supplies a ProgressInteractor as a no-argument function by looking it up in Koin, in the
 * component's scope when it is a KoinScopeComponent and in the root scope otherwise.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectProgressInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ProgressInteractor> {
    override fun invoke(): ProgressInteractor {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        // A missing definition surfaces as a Koin exception at call time.
        return scope.get(ProgressInteractor::class, qualifier, parameters)
    }
}
