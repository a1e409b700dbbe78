/*
 * Turns a Koin lookup of MembershipInteractor into a plain function, so holders can resolve it
 * lazily and repeatedly with a fixed qualifier and parameters.
 */
package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class MembershipInteractorFactory(
    val component: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: ParametersDefinition? = null
) : () -> MembershipInteractor {
    override operator fun invoke(): MembershipInteractor {
        // A KoinScopeComponent supplies its own scope; other components fall back to the root
        // scope.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope

        return scope.get(qualifier, parameters)
    }
}
