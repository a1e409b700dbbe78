/*
 * Supplies a SuperpowerInteractor from Koin on demand. The constructor captures the requesting
 * component, an optional qualifier and an optional parameter factory, and every invoke repeats the
 * lookup with them.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SuperpowerInteractorProvider(
    internal val component: KoinComponent,
    internal val qualifier: Qualifier?,
    internal val parameters: (() -> ParametersHolder)?
) : Function0<SuperpowerInteractor> {

    override fun invoke(): SuperpowerInteractor {
        // Scoped components resolve from their own scope, others from the root scope
        val scope = if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope
        // Because the lookup runs on each call, whether callers share one instance depends on how
        // the definition is declared.
        return scope.get(SuperpowerInteractor::class, qualifier, parameters)
    }
}
