/*
 * Resolves a GycTrophyCabinetRepository from Koin each time it is invoked, so it can be passed
 * around as a plain function.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class TrophyCabinetRepositoryLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> ParametersHolder)?,
) : () -> GycTrophyCabinetRepository {

	/**
	 * Uses the component's own scope when it is a KoinScopeComponent, otherwise the root scope,
	 * and forwards qualifier and parameters as given.
	 */
	override fun invoke(): GycTrophyCabinetRepository =
		(if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
			.get(GycTrophyCabinetRepository::class, qualifier, parameters)
}
