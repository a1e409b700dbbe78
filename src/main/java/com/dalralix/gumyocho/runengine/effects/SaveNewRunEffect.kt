/*
 * Turns the engine state into a run record and saves it as a new run when the flow is collected.
 * It then clears the run recorder and emits SavedNewRun with the result of addNewRunRecord. If
 * toRunRecord yields null, the flow ends without saving, clearing or emitting.
 */
package com.dalralix.gumyocho.runengine.effects

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import com.dalralix.gumyocho.runengine.GumyochoEngineActions
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.SavedNewRun
import com.dalralix.gumyocho.runengine.toRunRecord
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SaveNewRunEffect(val state: GumyochoEngineState) : Effect<GumyochoEngineActions>, KoinComponent {
    private val playerRunsInteractor: PlayerRunsInteractor by inject()
    private val runRecorderInteractor: RunRecorderInteractor by inject()
    private val logger: Logger by injectLogger("SaveNewRunEffect")

    override operator fun invoke() = flow<GumyochoEngineActions> {
        val record = state.toRunRecord(logger = logger, addMissingMissionEventRecord = true) ?: return@flow
        // The recorder is cleared only after this call returns, so if saving throws, the recorded
        // data stays in place.
        val inPlaythrough = playerRunsInteractor.addNewRunRecord(newRun = record)

        // Zero-out the run recorder
        runRecorderInteractor.clearRecord()

        // The emitted value is whatever addNewRunRecord returned, held here as inPlaythrough.
        emit(SavedNewRun(inPlaythrough))
    }
}
