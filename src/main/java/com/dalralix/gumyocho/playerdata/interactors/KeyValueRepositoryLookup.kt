/*
 * Resolves a GycKeyValueRepository from Koin each time it is invoked, so callers can hold a
 * function instead of the repository.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KeyValueRepositoryLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> ParametersHolder)?,
) : () -> GycKeyValueRepository {

	/**
	 * Uses the component's own scope when it is a KoinScopeComponent, otherwise the root scope,
	 * and forwards qualifier and parameters as given.
	 */
	override fun invoke(): GycKeyValueRepository =
		(if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
			.get(GycKeyValueRepository::class, qualifier, parameters)
}
