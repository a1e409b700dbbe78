/*
 * Supplies a ZrxHealthConnectManager on demand with the stored qualifier and parameters. It takes
 * it from the component's own Koin scope when the component is a scope component, and from Koin's
 * root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.workout

import com.dalralix.models.ZrxHealthConnectManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ZrxHealthConnectManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ZrxHealthConnectManager {
    /**
     * The lookup runs anew on every call, not once at construction.
     */
    override fun invoke(): ZrxHealthConnectManager = (component as? KoinScopeComponent)?.scope?.get(qualifier, parameters)
        ?: component.getKoin().scopeRegistry.rootScope.get(qualifier, parameters)
}
