/*
 * Puts off resolving GycPlayerRepository from Koin until invoke and forwards the optional
 * qualifier and parameter definition, where a null qualifier means the default, unqualified
 * definition.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PlayerRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GycPlayerRepository {
    override fun invoke(): GycPlayerRepository {
        // If component is not a KoinScopeComponent, the root scope of its Koin instance is used
        // instead.
        val koinScope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return koinScope.get<GycPlayerRepository>(qualifier, parameters)
    }
}
