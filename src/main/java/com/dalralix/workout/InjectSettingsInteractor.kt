/*
 * Looks up a SettingsInteractor from Koin whenever it is called, so it can act as a deferred
 * provider function. Scoped components use their own scope, and all others use the Koin root
 * scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.workout

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectSettingsInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> SettingsInteractor {
    override fun invoke(): SettingsInteractor {
        val scope =
            if (component is KoinScopeComponent) {
                component.scope
            } else {
                // Reading the root scope through scopeRegistry is internal API, which the opt-in
                // at the top of the file allows.
                component.getKoin().scopeRegistry.rootScope
            }
        // A null qualifier selects the unqualified definition.
        return scope.get(SettingsInteractor::class, qualifier, function)
    }
}
