/*
 * Keeps one nullable training record as JSON under a fixed namespace and key in the injected
 * key-value repository, with a write, a one-shot read and a change stream.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GycTrainingRepository : KoinComponent, HasDataStore {
    private val keyValueRepository: GycKeyValueRepository by inject()
    private val json: Json by inject()

    /**
     * The encoding lambda and the record itself both go to setValue.
     */
    suspend fun setTrainingRecord(gycTrainingRecord: GycTrainingRecord?) {
        keyValueRepository.setValue(
            "GycTrainingRepository",
            "GycTrainingRecord",
            gycTrainingRecord
        ) {
            json.encodeToString(gycTrainingRecord)
        }
    }

    suspend fun getTrainingRecord(): GycTrainingRecord? {
        // Reads the namespace and key that setTrainingRecord writes, and decodes the text with the
        // same injected Json. The final null is passed as the default value.
        return keyValueRepository.getValue(
            "GycTrainingRepository",
            "GycTrainingRecord",
            { json.decodeFromString<GycTrainingRecord>(it) },
            null
        )
    }

    /**
     * Same key and decoder as getTrainingRecord. distinctUntilChanged drops an emission equal to
     * the one before it, so a record saved twice unchanged reaches collectors once.
     */
    fun getTrainingRecordFlow(): Flow<GycTrainingRecord?> {
        return keyValueRepository.getValueFlow(
            "GycTrainingRepository",
            "GycTrainingRecord",
            { json.decodeFromString<GycTrainingRecord>(it) },
            null
        )
            .distinctUntilChanged()
    }

    /**
     * Returns the key-value repository's store, so HasDataStore callers reach the store that holds
     * the record.
     */
    override val dataDataStoreImpl: DataStoreImpl
        get() = keyValueRepository.dataDataStoreImpl
}
