/*
 * Supplies GycTrophyCabinetRepository through Koin on demand, holding only the component,
 * qualifier and parameters until invoke is called.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GycTrophyCabinetRepositoryFactory(
    val component: KoinComponent,
    val qualifier: Qualifier? = null,
    val parameters: ParametersDefinition? = null
) : () -> GycTrophyCabinetRepository {
    override operator fun invoke(): GycTrophyCabinetRepository {
        // The scope is chosen on each call: a scoped component resolves from its own scope, and
        // anything else from the root scope.
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope

        // Koin throws here if no matching definition exists for this type and qualifier.
        return scope.get(qualifier, parameters)
    }
}
