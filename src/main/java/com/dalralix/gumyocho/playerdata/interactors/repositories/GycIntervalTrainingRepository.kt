/*
 * Stores interval-training workout records in a SQLDelight database reached through an injected
 * DataStoreImpl. Each record's activity list is converted to and from a ProtoBuf blob. Writes run
 * on the store's write dispatcher and one-shot reads on its read dispatcher. Flow variants re-run
 * their query when it is notified of a change and map rows on the map dispatcher. Every read path
 * decodes through recordMapFn, so its decoding must stay in step with the encoding in insert.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.coroutines.asFlow

import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingActivity
import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingWorkoutRecord
import com.dalralix.gumyocho.playerdata.sanitized
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl

import kotlin.random.Random
import kotlin.random.nextULong

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GycIntervalTrainingRepository : KoinComponent, HasDataStore {
    /**
     * Koin resolves this lazily on first use; it supplies the database and the read, write and map
     * dispatchers used below.
     */
    override val dataDataStoreImpl: DataStoreImpl by inject()

    /**
     * Only setIntervalTrainingWorkoutRecord calls this, and it supplies the write dispatcher; a
     * call from elsewhere would run the query on the caller's thread.
     */
    private fun insert(record: GycIntervalTrainingWorkoutRecord) {
        dataDataStoreImpl.dbRef.intervalTrainingRecordQueries
            .insert(
                // A record without an identifier gets a random one
                recordIdentifier = record.recordIdentifier.let {
                    if (it == 0L)
                        // The random unsigned value is reinterpreted bit for bit as a signed Long,
                        // so generated identifiers may be negative.
                        Random.nextULong().toLong()
                    else
                        record.recordIdentifier
                },
                name = record.name,
                activities = record.activities
                    .takeIf { it.isNotEmpty() }
                    ?.let { asyncActivities ->
                        val asyncActivitiesByteArray: ByteArray =
                            ProtoBuf.encodeToByteArray(
                                ListSerializer(GycIntervalTrainingActivity.serializer()),
                                asyncActivities
                            )
                        // This is reached only for a non-empty list, because an empty list is
                        // stored as null. recordMapFn turns that null back into an empty list, so
                        // empty lists survive the round trip.
                        asyncActivitiesByteArray.sanitized()
                    }
            )
    }

    suspend fun deleteIntervalTrainingWorkoutRecord(
        recordId: Long
    ) = withContext(
        context = dataDataStoreImpl.writeDispatcher
    ) {
        dataDataStoreImpl.dbRef.intervalTrainingRecordQueries
            .deleteValue(recordId)
    }

    suspend fun setIntervalTrainingWorkoutRecord(
        record: GycIntervalTrainingWorkoutRecord
    ) = withContext(
        context = dataDataStoreImpl.writeDispatcher
    ) {
        insert(
            record = record
        )
    }

    suspend fun getIntervalTrainingWorkoutRecord(
        recordId: Long
    ): GycIntervalTrainingWorkoutRecord? = withContext(
        context = dataDataStoreImpl.readDispatcher
    ) {
        // executeAsOneOrNull gives null when no row matches and throws if more than one row does.
        dataDataStoreImpl.dbRef.intervalTrainingRecordQueries
            .selectValue(
                recordIdentifier = recordId,
                mapper = recordMapFn
            )
            .executeAsOneOrNull()
    }

    /**
     * This flow emits the current record or null, and emits again after each change notification
     * for the query. flowOn moves query execution to the read dispatcher, while mapToOneOrNull
     * runs the query and recordMapFn's decoding on the map dispatcher.
     */
    fun getIntervalTrainingWorkoutRecordFlow(
        recordId: Long
    ): Flow<GycIntervalTrainingWorkoutRecord?> = dataDataStoreImpl.dbRef.intervalTrainingRecordQueries
        .selectValue(
            recordIdentifier = recordId,
            mapper = recordMapFn
        )
        .asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)

    suspend fun getAllIntervalTrainingWorkoutRecords(): List<GycIntervalTrainingWorkoutRecord> =
        withContext(
            context = dataDataStoreImpl.readDispatcher
        ) {
            dataDataStoreImpl.dbRef.intervalTrainingRecordQueries
                .selectAll(
                    mapper = recordMapFn
                )
                .executeAsList()
        }

    /**
     * This flow follows the same pattern as the single-record flow. distinctUntilChanged drops a
     * list equal to the previous emission, so a table write that leaves the result unchanged
     * produces no new emission.
     */
    fun getAllIntervalTrainingWorkoutRecordsFlow(): Flow<List<GycIntervalTrainingWorkoutRecord>> =
        dataDataStoreImpl.dbRef.intervalTrainingRecordQueries
            .selectAll(
                mapper = recordMapFn
            )
            .asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()

    // Maps a database row to a record; a missing or empty blob yields no activities
    private val recordMapFn: (
        recordIdentifier:Long,
        name:String,
        activitiesByteArray:ByteArray?)->GycIntervalTrainingWorkoutRecord = { recordIdentifier, name, activitiesByteArray ->
        GycIntervalTrainingWorkoutRecord(
            recordIdentifier = recordIdentifier,
            name = name,
            activities = activitiesByteArray
                ?.let { asyncActivitiesByteArray->
                    val decodedActivities:List<GycIntervalTrainingActivity>?=
                        if(asyncActivitiesByteArray.isEmpty())
                            // An empty blob is treated like a missing one rather than being handed
                            // to the ProtoBuf decoder.
                            null
                        else
                            ProtoBuf.decodeFromByteArray(
                                ListSerializer(GycIntervalTrainingActivity.serializer()),
                                asyncActivitiesByteArray)
                    decodedActivities
                }
                ?: emptyList()
        )
    }
}
