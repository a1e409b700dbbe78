/*
 * Supplies a MembershipInteractor on demand by asking Koin for it, using the caller's own scope
 * when it is a KoinScopeComponent and the root scope otherwise.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectMembershipInteractor(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MembershipInteractor> {
    override fun invoke(): MembershipInteractor {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope // fallback if not scoped
        }
        // The qualifier and parameters pass through as given; null means an unqualified lookup
        // with no parameters.
        return scope.get(MembershipInteractor::class, qualifier, parameters)
    }
}
