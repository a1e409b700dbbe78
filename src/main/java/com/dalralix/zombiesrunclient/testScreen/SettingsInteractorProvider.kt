/*
 * Supplies a SettingsInteractor from Koin on demand. The constructor captures the requesting
 * component, an optional qualifier and an optional parameter factory, and every invoke repeats the
 * lookup with them.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsInteractorProvider(
    internal val component: KoinComponent,
    internal val qualifier: Qualifier?,
    internal val parameters: (() -> ParametersHolder)?
) : Function0<SettingsInteractor> {

    override fun invoke(): SettingsInteractor {
        // Scoped components resolve from their own scope, others from the root scope
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope
        // Because the lookup runs on each call, whether callers share one instance depends on how
        // the definition is declared.
        return scope.get(SettingsInteractor::class, qualifier, parameters)
    }
}
