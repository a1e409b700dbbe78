/*
 * Saves one run record and then feeds its events into the player's other data. The run is written
 * to the run repository, either as a new row or over a stored run found by local or server id. The
 * saved run's events are then grouped by type. Mission and clip events go to episode and series
 * progress, and supply and artefact events go to codex unlocks. When the run did not come from a
 * sync, supply documents are loaded and split by currency into base and trophy case updates, and
 * an automatic sync is started. Each step is awaited in turn, so every update sees the run already
 * stored.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.models.content.AbelCurrencyIdentifier
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord

internal class NewRunRecordSave(
    private val newRun: GycRunRecord,
    private val interactor: PlayerRunsInteractor,
    private val isFromSync: Boolean
) {
    suspend operator fun invoke(): GycRunRecord {
        //======================find possible existing run record===================
        val db = interactor.runRepository
        // The local id is tried first, and only when it is non-empty. The server id is looked up
        // only when the local id is empty or finds no record.
        val dbRecord: GycRunRecord? =
            newRun.localId.takeIf { it.isNotEmpty() }?.let { db.getRunRecord(localId = it) }
                ?: newRun.serverId?.let { server ->
                    db.getRunRecord(
                        serverId = server
                    )
                }

        val savedRun = if (dbRecord == null) {
            // With no stored match, the id returned by setRunRecord becomes the run's localId.
            val id = db.setRunRecord(newRun)
            newRun.copy(localId = id)
        } else {
            // keeps the stored ids and sets the flag that follows them
            val copy =
                newRun.copy(
                    localId = dbRecord.localId,
                    serverId = dbRecord.serverId,
                    serverVersion = dbRecord.serverVersion,
                    true
                )
            // The copy already carries the stored localId, but the id returned by this write still
            // replaces it in the result.
            val id = db.setRunRecord(copy)
            copy.copy(localId = id)
        }

        //===================store episode and series progress===================================
        val dataGrouping = savedRun.events?.groupBy { it.type } ?: mapOf()
        val missionEvents = (dataGrouping[com.dalralix.gumyocho.models.playerdata.EventType.Mission] ?: listOf()).filterIsInstance<GycMissionEventRecord>()
        val clipEvents = (dataGrouping[com.dalralix.gumyocho.models.playerdata.EventType.Clip] ?: listOf()).filterIsInstance<GycClipEventRecord>()
        // Episode progress is updated even when both lists are empty. Series progress is updated
        // only when mission events exist.
        interactor.updateEpisodeProgress(missionEvents = missionEvents, clipEvents = clipEvents)
        if (missionEvents.isNotEmpty()) {
            interactor.updateSeriesProgress(missionEvents)
        }

        //===================check for new player information========================================
        @Suppress("UNCHECKED_CAST")
        val newSupplies = (dataGrouping[com.dalralix.gumyocho.models.playerdata.EventType.Supply] ?: listOf())
            as List<GycSupplyPickupEventRecord>
        // Supplies whose identifier uri is "doc:supply" are left out of codex unlocks only. They
        // stay in newSupplies for the base and trophy steps.
        val supplyCaptures = newSupplies.filter { it.identifier.uri != "doc:supply" }
        if (supplyCaptures.isNotEmpty()) {
            interactor.updateCodexSupplyUnlocks(supplyCaptures)
        }
        val artefacts = (dataGrouping[com.dalralix.gumyocho.models.playerdata.EventType.Artefact] ?: listOf()).filterIsInstance<GycArtefactPickupEventRecord>()
        if (artefacts.isNotEmpty()) {
            interactor.updateCodexArtefactUnlocks(artefacts)
        }

        //===================update base and trophy case based on captures=======================================
        if (!isFromSync && newSupplies.isNotEmpty()) {
            val provider = interactor.documentProvider
            // The first identifier's schema is used for the whole batch. If that identifier is not
            // an NcsDocument, allSupplies is empty and neither update below runs.
            val allSupplies: List<NcsSupply> = newSupplies.map { it.identifier }
                .let { identifiers ->
                    when (val first = identifiers.firstOrNull()) {
                        is Identifier.NcsDocument -> provider.selectInIdsSuspending(
                            schema = first.schema,
                            ids = identifiers
                        ).filterIsInstance<NcsSupply>()
                        else -> listOf()
                    }
                }
            // A null currency or AbelCurrencyIdentifier gives key true (base), and any other
            // currency gives false (trophy). For example, two null-currency supplies and one other
            // go as a map of 2 to updateBase and a map of 1 to updateTrophyCase. Both calls still
            // receive the full newSupplies list.
            allSupplies.groupBy { it.currency == null || it.currency == AbelCurrencyIdentifier }
                .also {
                    val abelSupplies = it[true]
                    val otherSupplies = it[false]

                    if (abelSupplies != null) {
                        interactor.updateBase(
                            additionalMaterials = savedRun.materials,
                            allSupplyEvents = newSupplies,
                            baseSupplyDocuments = abelSupplies.associateBy { it.identifier }
                        )
                    }
                    if (otherSupplies != null) {
                        interactor.updateTrophyCase(
                            allSupplyEvents = newSupplies,
                            trophySupplyDocuments = otherSupplies.associateBy { it.identifier }
                        )
                    }
                }

        }

        //============================initiate data sync for runs not coming from a sync====================
        if (!isFromSync) {
            // Runs saved from a sync skip this call.
            interactor.autoSyncNewRuns()
        }

        // Returns the run with the localId from the latest write.
        return savedRun
    }

}
