/*
 * Supplies a DataStoreImpl on demand as a function object, looking it up in Koin on every call
 * with the qualifier and parameters given at construction.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class GycRunRepositoryDataStoreImplProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DataStoreImpl {
    /**
     * A KoinScopeComponent resolves through its own scope. Any other component resolves through
     * the root scope of the Koin instance it reports.
     */
    override fun invoke(): DataStoreImpl =
        if (component is KoinScopeComponent) component.scope.get(qualifier, parameters)
        else component.getKoin().scopeRegistry.rootScope.get<DataStoreImpl>(qualifier, parameters)
}
