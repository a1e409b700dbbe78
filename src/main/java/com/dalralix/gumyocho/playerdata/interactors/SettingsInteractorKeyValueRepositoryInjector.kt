/*
 * Resolves a GycKeyValueRepository from Koin on each invocation, forwarding the stored qualifier
 * and parameter supplier, so the lookup waits until the repository is needed.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsInteractorKeyValueRepositoryInjector(
  val component: KoinComponent,
  val qualifier: Qualifier?,
  val parameters: Function0<ParametersHolder>?
) : Function0<GycKeyValueRepository> {
  override fun invoke(): GycKeyValueRepository {
        // A KoinScopeComponent resolves from its own scope, so scoped definitions are visible; any
        // other component uses the root scope, and Koin throws if no definition matches.
        val scope = if (component is KoinScopeComponent) {
        component.scope
    } else component.getKoin().scopeRegistry.rootScope
        return scope.get(GycKeyValueRepository::class, qualifier, parameters)
  }
}
