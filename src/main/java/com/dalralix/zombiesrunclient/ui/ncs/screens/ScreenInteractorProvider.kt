package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.gumyocho.interactors.ScreenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a ScreenInteractor for the given Koin component, from its own scope when it has one
 * and from the root scope otherwise.
 */
class ScreenInteractorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ScreenInteractor> {
    /**
     * Koin's get throws when the chosen scope has no ScreenInteractor definition for this
     * qualifier. It does not return null.
     */
    override fun invoke(): ScreenInteractor {
        return (if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }).get<ScreenInteractor>(qualifier, parameters)
    }
}
