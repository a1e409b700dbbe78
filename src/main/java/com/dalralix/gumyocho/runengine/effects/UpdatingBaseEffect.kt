/*
 * Turns each resolved base emitted by the base interactor into one LoadedBase engine action,
 * carrying structure max levels, population, defence and morale into the run engine.
 */
package com.dalralix.gumyocho.runengine.effects

import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.runengine.GumyochoEngineActions
import com.dalralix.gumyocho.runengine.LoadedBase
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdatingBaseEffect : Effect<GumyochoEngineActions>, KoinComponent {

    /**
     * Koin resolves this lazily on first access, inside invoke, so BaseInteractor must already be
     * registered by then.
     */
    private val baseInteractor by inject<BaseInteractor>()

    /**
     * Defence and morale are converted to Float to fit LoadedBase.
     */
    override operator fun invoke(): Flow<GumyochoEngineActions> =
        baseInteractor.resolvedBase
            .map {
                LoadedBase(
                    baseStructures = it.structureMaxLevels,
                    basePopulation = it.benefits.population,
                    baseDefence = it.benefits.defence.toFloat(),
                    baseMorale = it.benefits.morale.toFloat(),
                )
            }
}
