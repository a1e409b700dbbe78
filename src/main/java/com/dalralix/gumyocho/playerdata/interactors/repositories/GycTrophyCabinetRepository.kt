/*
 * Saves and reads a single trophy cabinet record as JSON under one fixed key pair through
 * GycKeyValueRepository, falling back to defaultTrophyCabinetRecord when a read yields null. A
 * write swaps an empty record for the default, while the one-shot read and the flow both decode
 * with the injected Json. The flow also skips consecutive equal records.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.models.playerdata.defaultTrophyCabinetRecord
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GycTrophyCabinetRepository : KoinComponent, HasDataStore {
    override val dataDataStoreImpl: DataStoreImpl by inject()

    private val keyValueRepository: GycKeyValueRepository by inject()

    private val json: Json by inject()

    suspend fun setTrophyCabinetRecord(trophyCabinetRecord: GycTrophyCabinetRecord?) {
        // An empty record is stored as the default record
        val actualRecord = if (trophyCabinetRecord?.trophyRecords?.isEmpty() == true && trophyCabinetRecord.currencies.isEmpty()) {
            defaultTrophyCabinetRecord
        } else {
            trophyCabinetRecord
        }

        keyValueRepository.setValue(
            "GycTrophyCabinetRepository",
            "GycTrophyCabinetRecord",
            actualRecord,
        ) {
            json.encodeToString<GycTrophyCabinetRecord>(it)
        }
    }


    suspend fun getTrophyCabinetRecord(): GycTrophyCabinetRecord {
        return keyValueRepository.getValue(
            "GycTrophyCabinetRepository",
            "GycTrophyCabinetRecord",
            {
                json.decodeFromString<GycTrophyCabinetRecord>(it)
            },
            null,
        ) ?: defaultTrophyCabinetRecord
    }

    fun getTrophyCabinetRecordFlow(): Flow<GycTrophyCabinetRecord> {
        return keyValueRepository.getValueFlow(
            "GycTrophyCabinetRepository",
            "GycTrophyCabinetRecord",
            {
                json.decodeFromString<GycTrophyCabinetRecord>(it)
            },
            null,
        ).map {
            // A null emission becomes the default record, so two nulls in a row reach
            // distinctUntilChanged as equal defaults and only the first passes.
            it ?: defaultTrophyCabinetRecord
        }.distinctUntilChanged()
    }
}
