/*
 * Resolves a Json instance from Koin on each invocation, forwarding the stored qualifier and
 * parameter supplier, so the lookup waits until first use.
 */
package com.dalralix.gumyocho.playerdata.interactors

import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsInteractorJsonInjector(
  val component: KoinComponent,
  val qualifier: Qualifier?,
  val parameters: Function0<ParametersHolder>?
) : Function0<Json> {
  override fun invoke(): Json {
        // A KoinScopeComponent resolves from its own scope; any other component uses the root
        // scope.
        val scope = if (component is KoinScopeComponent) {
        component.scope
    } else component.getKoin().scopeRegistry.rootScope
        return scope.get(Json::class, qualifier, parameters)
  }
}
