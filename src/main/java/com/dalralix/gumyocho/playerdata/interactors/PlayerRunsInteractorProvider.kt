/*
 * Supplies a PlayerRunsInteractor from Koin on demand, using the component's own scope when it has
 * one and the root scope otherwise.
 */
package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlayerRunsInteractorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> PlayerRunsInteractor {
    override fun invoke(): PlayerRunsInteractor {
        val koinScope =
            (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // A missing definition surfaces here, at invoke time, not when the provider is
        // constructed.
        return koinScope.get<PlayerRunsInteractor>(qualifier, parameters)
    }
}
