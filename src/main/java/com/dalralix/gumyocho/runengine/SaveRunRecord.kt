/*
 * Converts an engine state into a run record and saves it through the engine's run recorder
 * interactor.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.playerdata.GycRunRecorderRecord

internal class SaveRunRecord(
    private val engine: GumyochoEngine,
) {
    suspend operator fun invoke(state: GumyochoEngineState) {
        val runRecord = state.toRunRecord(engine.log, false)

        // toRunRecord may return null, and in that case nothing is saved.
        if (runRecord != null) {
            engine.runRecorderInteractor.save(GycRunRecorderRecord(runRecord))
        }
    }
}
