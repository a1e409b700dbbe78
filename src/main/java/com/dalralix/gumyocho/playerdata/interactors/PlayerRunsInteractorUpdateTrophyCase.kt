/*
 * Adds picked-up currency amounts to the trophy cabinet record: it reads the record, sums the
 * amounts into a mutable copy of its currency map, and writes the updated copy back.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier

suspend fun PlayerRunsInteractor.addMarvelPickupCurrencies(
    marvelPickupCurrencies: List<Pair<Identifier.NcsDocument, Int>>
) {
    trophyCabinetRepository.apply {
        val trophyCabinetRecord = getTrophyCabinetRecord()

        val currencies: Map<Identifier.NcsDocument, Int> = trophyCabinetRecord.currencies.toMutableMap().apply {
            marvelPickupCurrencies.forEach {
                // Missing currencies start at 0 and duplicate entries accumulate, so adding (doc,
                // 5) twice to an empty map yields 10.
                this[it.first] = (this[it.first] ?: 0) + it.second
            }
        }

        // The stored record keys currencies by document URI and is flagged as changed.
        trophyCabinetRecord.copy(
            hasLocalChanges = true,
            rawCurrencies = currencies.entries.associate { it.key.uri to it.value }
        ).let {
            setTrophyCabinetRecord(it)
        }
    }
}
