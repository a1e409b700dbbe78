/*
 * Lets code that wants a plain factory function get a GycMissionProgressRepository from Koin,
 * looking it up again on each invoke instead of holding one.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class GycMissionProgressRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GycMissionProgressRepository {
    /**
     * A scope component resolves from its own scope, and any other component from the Koin root
     * scope, with the same qualifier and parameters either way.
     */
    override fun invoke(): GycMissionProgressRepository = when (component) {
        is KoinScopeComponent -> component.scope.get(GycMissionProgressRepository::class, qualifier, parameters)
        else -> component.getKoin().scopeRegistry.rootScope.get(GycMissionProgressRepository::class, qualifier, parameters)
    }
}
