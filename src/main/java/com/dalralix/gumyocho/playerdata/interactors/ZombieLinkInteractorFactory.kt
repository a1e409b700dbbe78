/*
 * Provides ZombieLinkInteractor through a deferred Koin lookup: nothing is resolved until invoke,
 * and each call repeats the lookup with the same qualifier and parameters.
 */
package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ZombieLinkInteractorFactory(
    val component: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: ParametersDefinition? = null
) : () -> ZombieLinkInteractor {
    override fun invoke(): ZombieLinkInteractor {
        // Scoped components resolve from their own scope; others use the root scope of their Koin
        // instance.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope

        return scope.get(qualifier, parameters)
    }
}
