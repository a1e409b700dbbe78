/*
 * Resolves ZombieLinkApi through Koin at invoke time, so building the provider never touches the
 * container and only invoke reads the scope.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ZombieLinkApiProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ZombieLinkApi {

    override fun invoke(): ZombieLinkApi {
        // The component's own scope is preferred, with the root scope as the fallback.
        val koinScope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return koinScope.get<ZombieLinkApi>(qualifier, parameters)
    }
}
