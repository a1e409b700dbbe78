/*
 * Supplies a GycKeyValueRepository on demand as a function object, looking it up in Koin on every
 * call with the stored qualifier and parameters.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class GycRunRepositoryKeyValueProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GycKeyValueRepository {
    /**
     * The lookup goes through the component's own scope when it is a KoinScopeComponent, and
     * through the Koin root scope otherwise.
     */
    override fun invoke(): GycKeyValueRepository =
        if (component is KoinScopeComponent) component.scope.get(qualifier, parameters)
        else component.getKoin().scopeRegistry.rootScope.get<GycKeyValueRepository>(qualifier, parameters)
}
