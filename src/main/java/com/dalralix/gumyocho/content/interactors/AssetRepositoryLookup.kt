/*
 * Resolves an AssetRepository from Koin each time it is invoked, so it can serve as a lazy
 * provider function.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.repositories.AssetRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AssetRepositoryLookup (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<AssetRepository> {
    /**
     * Prefers the component's own scope, falling back to the root scope; qualifier and parameters
     * pass through unchanged.
     */
    override fun invoke(): AssetRepository = (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get<AssetRepository>(qualifier, parameters)
}
