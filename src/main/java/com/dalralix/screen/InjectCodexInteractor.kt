/*
 * Resolves a CodexInteractor from Koin each time it is invoked, so it can serve as a lazy provider
 * for any KoinComponent.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.playerdata.interactors.CodexInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectCodexInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<CodexInteractor> {
    override fun invoke(): CodexInteractor {
        // Only a KoinScopeComponent has a scope of its own; any other component is resolved
        // against the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        return scope.get(CodexInteractor::class, qualifier, parameters)
    }
}
