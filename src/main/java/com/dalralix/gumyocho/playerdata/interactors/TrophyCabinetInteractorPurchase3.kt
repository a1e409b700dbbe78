/*
 * Buys one trophy with cabinet currencies. First it checks every normalized price against the held
 * balances and fails with InsufficientFundsException if any balance is short. Otherwise, inside a
 * data store update, it unlocks the trophy, deducts the prices and marks the record as locally
 * changed. After the update it triggers autoSync and returns the trophy.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.GycResult
import com.dalralix.gumyocho.core.GycResult.Companion.wrap
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.HasDataStore
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate

internal class TrophyCabinetInteractorPurchase3(
    private val interactor: TrophyCabinetInteractor,
    private val trophy: NcsTrophy
) {

    suspend operator fun invoke(): GycResult<NcsTrophy> {
        val trophyCabinetRecord = interactor.trophyCabinetRepository.getTrophyCabinetRecord()

        // All short currencies are collected rather than stopping at the first one, so the
        // exception can report each of them.
        val missingCurrencies = mutableSetOf<Identifier.NcsDocument>().apply {
            trophy.normalizedPrices.forEach { (ncsDocument, i) ->
                if ((trophyCabinetRecord.currencies[ncsDocument] ?: 0) < i) {
                    add(ncsDocument)
                }
            }
        }

        if (missingCurrencies.isNotEmpty()) {
            return Result.failure<NcsTrophy>(
                TrophyCabinetInteractor.TrophyExceptions.InsufficientFundsException(missingCurrencies)
            ).wrap()
        }

        (interactor.trophyCabinetRepository as HasDataStore).performUpdate {
            // The record is read again inside the update, so the write is based on the stored
            // state at that moment rather than on the copy used for the funds check.
            val trophyCabinetRecord1 = interactor.trophyCabinetRepository.getTrophyCabinetRecord()

            val now = appTime()

            // If the trophy was already recorded, the existing record is copied with a new unlock
            // time; otherwise a new record is created.
            val newTrophyRecord = trophyCabinetRecord1.trophyRecords
                .find { trophyRecord ->
                    trophyRecord.trophyId == trophy.identifier
                }?.copy(
                    unlockedTimestamp = now
                ) ?: GycTrophyCabinetRecord.GycTrophyRecord(trophyId = trophy.identifier, unlockedTimestamp = now)

            // The old record for this trophy is removed before the new one is appended, which
            // keeps exactly one record for this trophy id.
            val updatedTrophies = trophyCabinetRecord1.trophyRecords.filter { trophyRecord ->
                trophyRecord.trophyId != newTrophyRecord.trophyId
            } + newTrophyRecord

            // Example: holding 5 of a currency priced at 5 leaves 0, and the filter then drops
            // that entry. A held currency with no price keeps its count.
            val newCurrencies = trophyCabinetRecord1.currencies.mapValues { (currency, count) ->
                val price = trophy.normalizedPrices[currency]
                if (price != null) {
                    count - price
                } else {
                    count
                }
            }.filter { (_, i) ->
                i > 0
            }

            // Currency keys are converted to their uri strings because the record stores them as
            // rawCurrencies.
            interactor.trophyCabinetRepository.setTrophyCabinetRecord(
                trophyCabinetRecord1.copy(
                    hasLocalChanges = true,
                    trophyRecords = updatedTrophies,
                    rawCurrencies = newCurrencies.mapKeys { (currency, _) ->
                        currency.uri
                    }
                )
            )
        }

        // Sync is started only after the update block has finished, so it sees the new record.
        interactor.autoSync()

        return Result.success(trophy).wrap()
    }
}
