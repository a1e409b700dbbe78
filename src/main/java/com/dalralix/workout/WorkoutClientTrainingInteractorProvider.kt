/*
 * Resolves a TrainingInteractor from Koin on each invoke, taking it from the component's own scope
 * when the component is scoped and from the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.dalralix.workout

import com.dalralix.gumyocho.playerdata.interactors.TrainingInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class WorkoutClientTrainingInteractorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
): Function0<TrainingInteractor> {
    override fun invoke(): TrainingInteractor {
        // The scope choice runs on every invoke rather than once at construction, so a scoped
        // component's scope is read at the moment of use.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
