/*
 * Lazily resolves a RunRecorderInteractor from Koin whenever it is invoked, so no lookup happens
 * until the first call and every call repeats the lookup.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class RunRecorderInteractorLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RunRecorderInteractor> {
    override fun invoke(): RunRecorderInteractor {
        // A KoinScopeComponent resolves from its own scope; any other component resolves from the
        // root scope of its Koin instance.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
