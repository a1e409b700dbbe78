/*
 * Resolves a DispatchProvider from Koin on each invocation, forwarding the stored qualifier and
 * parameter supplier, so the lookup is deferred until the value is first needed.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsInteractorDispatchProviderInjector(
  val component: KoinComponent,
  val qualifier: Qualifier?,
  val parameters: Function0<ParametersHolder>?
) : Function0<DispatchProvider> {
  override fun invoke(): DispatchProvider {
        // A KoinScopeComponent resolves from its own scope, so scoped definitions are visible; any
        // other component uses the root scope.
        val scope = if (component is KoinScopeComponent) {
        component.scope
    } else component.getKoin().scopeRegistry.rootScope
        return scope.get(DispatchProvider::class, qualifier, parameters)
  }
}
