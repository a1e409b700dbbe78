/*
 * Supplies the kotlinx Json instance on demand as a function object, looking it up in Koin on
 * every call with the stored qualifier and parameters.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class GycRunRepositoryJsonProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Json {
    /**
     * The lookup goes through the component's own scope when it is a KoinScopeComponent, and
     * through the Koin root scope otherwise.
     */
    override fun invoke(): Json =
        if (component is KoinScopeComponent) component.scope.get(qualifier, parameters)
        else component.getKoin().scopeRegistry.rootScope.get<Json>(qualifier, parameters)
}
