/*
 * Yields a StatisticsInteractor from Koin each time it is called, searching the component's own
 * scope when it is a KoinScopeComponent and the root scope otherwise.
 */
package com.dalralix.gumyocho.playerdata.interactors

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StatisticsInteractorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> StatisticsInteractor {
    override fun invoke(): StatisticsInteractor {
        val koinScope =
            (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // The qualifier and parameters go to Koin unchanged.
        return koinScope.get<StatisticsInteractor>(qualifier, parameters)
    }
}
