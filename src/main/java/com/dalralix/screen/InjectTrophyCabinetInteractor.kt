/*
 * Provides a TrophyCabinetInteractor on demand, resolving it through Koin from the calling
 * component's scope if it is a KoinScopeComponent, otherwise from the root scope.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.playerdata.interactors.TrophyCabinetInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectTrophyCabinetInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<TrophyCabinetInteractor> {
    override fun invoke(): TrophyCabinetInteractor {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        // The qualifier and parameters given at construction are reused for every lookup.
        return scope.get(TrophyCabinetInteractor::class, qualifier, parameters)
    }
}
