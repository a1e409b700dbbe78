/*
 * Stores per-series playback progress records in a SQLDelight table and reads them back by root
 * episode, by brand, or by recency. Writes go through insert, either one record on the write
 * dispatcher or many inside one doWithTransaction block. Reads turn each row back into a record
 * with the shared recordMapFn. Most queries come in two forms: a suspend one-shot list on the read
 * dispatcher, and a Flow that re-runs the query whenever the table changes and emits only when the
 * mapped result differs from the last one.
 */
package com.dalralix.gumyocho.playerdata.interactors.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.dalralix.gumyocho.models.content.Identifier.NcsDocument
import com.dalralix.gumyocho.models.playerdata.GycSeriesProgressRecord
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GycSeriesProgressRepository: KoinComponent, HasDataStore {
    /**
     * Koin resolves this on first access, so the data store must be registered before any method
     * here runs.
     */
    override val dataDataStoreImpl: DataStoreImpl by inject()

    /**
     * Picks no dispatcher itself, so callers choose the context, as setRecord and setRecords do.
     * Instants are stored as whole epoch seconds, so sub-second precision is lost on the round
     * trip.
     */
    fun insert(record: GycSeriesProgressRecord) {
        dataDataStoreImpl.dbRef.seriesProgressRecordQueries.insert(
            brand = record.brand.uri,
            nextEpisode = record.nextEpisode?.uri,
            lastCompletedEpisode = record.lastCompletedEpisode?.uri,
            lastCompletedTime = record.lastCompletedTime?.epochSeconds,
            lastPlayedEpisode = record.lastPlayedEpisode.uri,
            lastPlayedTime = record.lastPlayedTime.epochSeconds,
            rootEpisode = record.rootEpisode.uri
        )
    }

    /**
     * Parameter order must match the column order of every select query. root, brand, next and
     * lastPlayed are all String, so a reordered column would be swapped with no error.
     * Epoch-second columns become Instants, e.g. lastPlayedTime 90 maps to
     * Instant.fromEpochSeconds(90), and null optional columns stay null.
     */
    private val recordMapFn: (
        String,String,String?,String,Long,String?,Long?
    ) -> GycSeriesProgressRecord =
        { root, brand, next, lastPlayed, lastPlayedTime, lastCompleted, completedTime ->
            GycSeriesProgressRecord(
            rootEpisode = NcsDocument(root),
            brand = NcsDocument(brand),
            nextEpisode = next?.let{NcsDocument(it)},
            lastPlayedEpisode = NcsDocument(lastPlayed),
            lastPlayedTime = Instant.fromEpochSeconds(lastPlayedTime),
            lastCompletedEpisode = lastCompleted?.let { NcsDocument(it) },
            lastCompletedTime = completedTime?.let { Instant.fromEpochSeconds(completedTime) }
            )
        }

    suspend fun setRecord(
        record: GycSeriesProgressRecord
    ) = withContext(
        dataDataStoreImpl.writeDispatcher
    ) { insert(record) }

    suspend fun setRecords(
        records: Collection<GycSeriesProgressRecord>
    ) {
        // Every insert runs within one doWithTransaction call, and an empty collection performs no
        // inserts.
        dataDataStoreImpl.doWithTransaction {
            records.forEach {
                record -> insert(record)
            }
        }
    }

    suspend fun getAll() = withContext(
        dataDataStoreImpl.readDispatcher
    ) { dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectAll(
            mapper = recordMapFn
        ).executeAsList()
    }

    /**
     * This is a getter, so each access builds a new Flow. flowOn moves the query's change
     * notifications onto the read dispatcher, while mapToList executes the query on the map
     * dispatcher. distinctUntilChanged drops a list equal to the previous emission.
     */
    val allFlow get() = dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectAll(
        mapper = recordMapFn
    ).asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToList(dataDataStoreImpl.mapDispatcher)
        .distinctUntilChanged()

    /**
     * count is widened to Long for the query's limit, so at most count rows come back, in the
     * order selectLatest defines.
     */
    suspend fun getLastPlayedRecords(
        count: Int
    ) = withContext(
        dataDataStoreImpl.readDispatcher
    ) { dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectLatest(
        limit = count.toLong(),
        mapper = recordMapFn
    ).executeAsList() }

    /**
     * Uses the same pipeline as allFlow, limited to count rows.
     */
    fun getLastPlayedRecordsFlow(
        count: Int
    ) = dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectLatest(
        limit = count.toLong(),
        mapper = recordMapFn
    ).asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToList(dataDataStoreImpl.mapDispatcher)
        .distinctUntilChanged()

    suspend fun getNextRecords(
        count: Int
    ) = withContext(
        dataDataStoreImpl.readDispatcher
    ) { dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectNext(
        limit = count.toLong(),
        mapper = recordMapFn
    ).executeAsList() }

    fun getNextRecordsFlow(
        count: Int
    ) = dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectNext(
        limit = count.toLong(),
        mapper = recordMapFn
    ).asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToList(dataDataStoreImpl.mapDispatcher)
        .distinctUntilChanged()

    suspend fun getLastCompletedRecords(
        count: Int
    ) = withContext(
        dataDataStoreImpl.readDispatcher
    ) { dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectCompleted(
        limit = count.toLong(),
        mapper = recordMapFn
    ).executeAsList() }

    fun getLastCompletedRecordsFlow(
        count: Int
    ) = dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectCompleted(
        limit = count.toLong(),
        mapper = recordMapFn
    ).asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToList(dataDataStoreImpl.mapDispatcher)
        .distinctUntilChanged()

    suspend fun getRecordsForBrand(
        brand: NcsDocument
    ) = withContext(
        dataDataStoreImpl.readDispatcher
    ){ dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectBrand(
        brandId = brand.uri,
        mapper = recordMapFn
    ).executeAsList() }

    fun getRecordsForBrandFlow(
        brand: NcsDocument
    ) = dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectBrand(
        brandId = brand.uri,
        mapper = recordMapFn
    ).asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToList(dataDataStoreImpl.mapDispatcher)
        .distinctUntilChanged()

    /**
     * executeAsOneOrNull yields null when no row matches and throws if the query returns more than
     * one row.
     */
    suspend fun getRecord(
        root: NcsDocument
    ) = withContext(
        dataDataStoreImpl.readDispatcher
    ) {dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectValue(
        rootEpisodeId = root.uri,
        mapper = recordMapFn
    ).executeAsOneOrNull() }

    /**
     * Emits null while no record exists for root, then the record once one is inserted.
     */
    fun getRecordFlow(
        root: NcsDocument
    ) = dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectValue(
        rootEpisodeId = root.uri,
        mapper = recordMapFn

    ).asFlow()
        .flowOn(dataDataStoreImpl.readDispatcher)
        .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)
        .distinctUntilChanged()

    /**
     * An empty set returns an empty list without touching the database or switching dispatcher, so
     * selectIn never runs with an empty list.
     */
    suspend fun getRecords(
        roots: Set<NcsDocument>
    ): List<GycSeriesProgressRecord> = if(roots.isEmpty()) {
        emptyList()
    } else {
        withContext(
            dataDataStoreImpl.readDispatcher
        ) { dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectIn(
            rootEpisodeIds = roots.map { it.uri },
            mapper = recordMapFn
        ).executeAsList() }
    }

    fun getRecordsFlow(
        roots: Set<NcsDocument>
    ): Flow<List<GycSeriesProgressRecord>> = if (roots.isEmpty()){
        // This flow emits one empty list and completes. Unlike the query-backed branch, it never
        // reacts to later inserts.
        flowOf(emptyList())
    } else {
        dataDataStoreImpl.dbRef.seriesProgressRecordQueries.selectIn(
            rootEpisodeIds = roots.map { it.uri },
            mapper = recordMapFn
        ).asFlow()
            .flowOn(dataDataStoreImpl.readDispatcher)
            .mapToList(dataDataStoreImpl.mapDispatcher)
            .distinctUntilChanged()
    }
}
