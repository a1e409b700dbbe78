/*
 * Builds one CodexUnlocksController for supplies and one for artefacts, each persisted as a Gson
 * field of the unlocks record. It also moves any legacy unlock sets out of the progress record
 * into them. Each migration runs in init right after its controller is created, because unlock
 * needs a working store.
 */
package com.dalralix.zombiesrunclient.playerdata.unlocks

import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.PlayerProgressRecord
import com.dalralix.zombiesrunclient.playerdata.records.PlayerUnlocksRecord
import com.dalralix.zombiesrunclient.utils.properties.GsonFieldStore

class PlayerCodexUnlocksController

internal constructor(record: PlayerUnlocksRecord, legacyRecord: PlayerProgressRecord, database: PlayerDatabase) {
    val suppliesController: CodexUnlocksController
    val artefactsController: CodexUnlocksController
    // Nulls and saves the legacy field before unlocking, so a later construction finds null and
    // skips the migration. The ids land in pending, where currentlyUnsynced reports them.
    private fun legacyArtefactUnlock(codexUnlocksController: CodexUnlocksController, pRecord: PlayerProgressRecord, database: PlayerDatabase) {
        val unlocks = pRecord.unlockedArtefacts
        if (unlocks != null) {
            pRecord.unlockedArtefacts = null
            database.update(pRecord)
            codexUnlocksController.unlock(unlocks)
        }
    }

    private fun legacySupplyUnlock(codexUnlocksController: CodexUnlocksController, pRecord: PlayerProgressRecord, database: PlayerDatabase) {
        val unlocks = pRecord.unlockedSupplies
        if (unlocks != null) {
            pRecord.unlockedSupplies = null
            database.update(pRecord)
            codexUnlocksController.unlock(unlocks)
        }
    }

    // Each access creates a new wrapper.
    val signal: CodexUnlocksSignal
        get() = CodexUnlocksSignal(this)

    init {
        suppliesController = CodexUnlocksController(GsonFieldStore(record, "unlockedSupplies", database, CodexUnlocksState::class.java))
        legacySupplyUnlock(suppliesController, legacyRecord, database)
        artefactsController = CodexUnlocksController(GsonFieldStore(record, "unlockedArtefacts", database, CodexUnlocksState::class.java))
        legacyArtefactUnlock(artefactsController, legacyRecord, database)
    }
}
