package com.dalralix.membership

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Resolves the ZombieLinkInteractor from the Koin scope when the lazy delegate is first read.
internal class ZombieLinkInteractorProvider(
  private val scope: Scope,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<ZombieLinkInteractor?> {
  /**
   * Looks up the interactor in the Koin scope on every call; a null qualifier means the
   * unqualified definition. The scope must still be usable then; Koin throws if it has no
   * matching ZombieLinkInteractor definition.
   */
  override fun invoke(): ZombieLinkInteractor? =
      scope.get(ZombieLinkInteractor::class,qualifier,parameters)
}
