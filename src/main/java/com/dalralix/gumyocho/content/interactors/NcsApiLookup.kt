/*
 * Looks up an NcsApi from Koin lazily, once per invoke, acting as a provider function.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NcsApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NcsApiLookup (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    ) : Function0<NcsApi> {
    /**
     * Scope components resolve from their own scope; others fall back to the root scope.
     */
    override fun invoke(): NcsApi = (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get<NcsApi>(qualifier, parameters)
}
