package com.dalralix.gumyocho.playerdata.interactors.repositories

import com.russhwolf.settings.Settings
import com.dalralix.gumyocho.models.playerdata.GycCodexUnlocksState
import com.dalralix.gumyocho.models.playerdata.GycEpisodeUnlocksRecord
import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Repository for managing player-related data.
 *
 * This repository handles:
 * - Zombie link account information
 * - Episode unlocks
 * - Artefact and supplies unlocks
 * - Reactive state management for these records
 *
 * Zombie link account and episode unlocks records are kept in secure settings storage,
 * artefact and supplies unlocks in the key-value datastore.
 *
 * @param secureSettings Secure key-value storage for player records
 */
class GycPlayerRepository(
    private val secureSettings: Settings
) : KoinComponent, HasDataStore {

    /**
     * Resolved lazily from Koin on first access, so a binding must exist before any datastore or
     * artefact/supplies call.
     */
    private val keyValueRepository by inject<GycKeyValueRepository>()

    override val dataDataStoreImpl: DataStoreImpl
        get() = keyValueRepository.dataDataStoreImpl

    private val json: Json by inject()

    /**
     * With encodeDefaults = false, fields equal to their defaults are omitted from the bytes and
     * restored from defaults when decoding.
     */
    private val protoBuf = ProtoBuf { encodeDefaults = false }

    // State flows for reactive player record management
    private val zombieLinkAccountRecordState =
        MutableStateFlow(GycZombieLinkAccountRecord())

    /**
     * This starts as a default record and holds real data only after a load or a set.
     */
    private val unlocksRecordState = MutableStateFlow(GycEpisodeUnlocksRecord())

    /**
     * Loads Zombie Link account information from secure storage.
     *
     * @return The stored or default ZombieLink account information
     */
    private suspend fun loadZombieLinkAccountRecord(): GycZombieLinkAccountRecord = performUpdate {
        // A missing key comes back as an empty string and maps to a default record. A stored
        // string that does not match the record's shape makes decodeFromString throw, and the
        // error propagates to the caller.
        val savedString = secureSettings.getString("GycPlayerRepository.GycZombieLinkAccountRecord", "")
        val savedZombieLinkAccountRecord =
            when {
                savedString.isEmpty() -> GycZombieLinkAccountRecord()
                else -> json.decodeFromString<GycZombieLinkAccountRecord>(savedString)
            }

        // Loading publishes to the state flow, so collectors see the stored record and not just
        // the constructor default.
        zombieLinkAccountRecordState.value = savedZombieLinkAccountRecord

        savedZombieLinkAccountRecord
    }

    /**
     * Loads episode unlocks record from secure storage.
     *
     * @return The stored or default episode unlocks record
     */
    private suspend fun loadEpisodeUnlocksRecord(): GycEpisodeUnlocksRecord = performUpdate {
        // A missing key reads as an empty string and yields a default record. Malformed JSON
        // throws from decodeFromString.
        val savedString = secureSettings.getString("GycPlayerRepository.GycEpisodeUnlocksRecord", "")
        val savedUnlocksRecord =
            when {
                savedString.isEmpty() -> GycEpisodeUnlocksRecord()
                else -> json.decodeFromString<GycEpisodeUnlocksRecord>(savedString)
            }

        // The state is refreshed from storage on every load, replacing any value held in memory.
        unlocksRecordState.value = savedUnlocksRecord

        savedUnlocksRecord
    }

    /**
     * Sets Zombie Link account record in secure storage.
     *
     * @param zombieLinkAccountRecord The Zombie Link account record to store
     */
    suspend fun setZombieLinkAccountRecord(zombieLinkAccountRecord: GycZombieLinkAccountRecord) = performUpdate {
        // The record is persisted before the state changes. If the write throws, observers keep
        // the previous value.
        secureSettings.putString(
            "GycPlayerRepository.GycZombieLinkAccountRecord",
            json.encodeToString(zombieLinkAccountRecord)
        )
        zombieLinkAccountRecordState.value = zombieLinkAccountRecord
    }

    /**
     * Updates Zombie Link account record using a transform function.
     *
     * @param transform Function to modify the current account record
     */
    internal suspend fun updateZombieLinkAccountRecord(transform: (GycZombieLinkAccountRecord) -> GycZombieLinkAccountRecord) =
        performUpdate {

            // This block runs inside the outer performUpdate block. The transform is applied to
            // the record freshly read from secure storage, not to the cached state value.
            performUpdate {
                // Loading also pushes the stored record into zombieLinkAccountRecordState before
                // the transform sees it.
                val updatedRecord = transform(loadZombieLinkAccountRecord())

                setZombieLinkAccountRecord(updatedRecord)
                zombieLinkAccountRecordState.value = updatedRecord
            }
        }

    /**
     * Clears all player data from storage.
     *
     * This removes the secure settings and datastore content and resets states to defaults.
     */
    internal suspend fun clearPlayerData() = performUpdate {
        // clear() wipes every key in this Settings instance, not just the two records written
        // here.
        secureSettings.clear()
        // This is the key-value repository's datastore, so artefact and supplies records are
        // removed along with everything else it holds.
        dataDataStoreImpl.deleteContent()
        // The states are reset after storage is cleared, so collectors receive default records
        // without a reload.
        zombieLinkAccountRecordState.value = GycZombieLinkAccountRecord()
        unlocksRecordState.value = GycEpisodeUnlocksRecord()
    }


    /**
     * Gets current Zombie Link account record.
     *
     * @return The current account record, loading from storage if needed
     */
    suspend fun getZombieLinkAccountRecord() =
        zombieLinkAccountRecordState.value.takeIf { !it.isEmpty() } ?: loadZombieLinkAccountRecord()

    /**
     * Observable flow of Zombie Link account record.
     *
     * @return Flow that emits account record changes
     */
    fun getZombieLinkAccountRecordFlow() = zombieLinkAccountRecordState.onStart {
        // Every new collector triggers a reload from storage. Because a StateFlow conflates, a
        // collector may see the current value and then the stored one, or only the latter.
        loadZombieLinkAccountRecord()

    }
    /**
     * Updates episode unlocks record using a transform function.
     *
     * @param transform Function to modify the current unlocks record
     */
    suspend fun updateEpisodeUnlocksRecord(transform: (GycEpisodeUnlocksRecord) -> GycEpisodeUnlocksRecord) =
        performUpdate {
            // getEpisodeUnlocksRecord only trusts the cached state when unlockedEpisodeIds is
            // non-empty. Otherwise it re-reads secure storage, so a freshly started repository
            // still transforms the persisted record.
            val updatedRecord = transform(getEpisodeUnlocksRecord())

            setEpisodeUnlocksRecord(updatedRecord)
        }
    /**
     * Sets episode unlocks record in secure storage.
     *
     * @param episodeUnlocksRecord The episode unlocks record to store
     */
    private suspend fun setEpisodeUnlocksRecord(episodeUnlocksRecord: GycEpisodeUnlocksRecord) = performUpdate {
        // The storage key must match the one read in loadEpisodeUnlocksRecord, or saved unlocks
        // are lost on the next load.
        secureSettings.putString(
            "GycPlayerRepository.GycEpisodeUnlocksRecord",
            json.encodeToString(episodeUnlocksRecord)
        )
        unlocksRecordState.value = episodeUnlocksRecord
    }

    /**
     * Gets current episode unlocks record.
     *
     * @return The current unlocks record, loading from storage if needed
     */
    suspend fun getEpisodeUnlocksRecord() =
        unlocksRecordState.value.takeIf { it.unlockedEpisodeIds.isNotEmpty() } ?: loadEpisodeUnlocksRecord()

    /**
     * Observable flow of episode unlocks record.
     *
     * @return Flow that emits unlocks record changes
     */
    fun getEpisodeUnlocksRecordFlow() = unlocksRecordState.onStart {
        // Each collection starts with a storage read, so the first emissions may be the in-memory
        // default followed by the persisted record.
        loadEpisodeUnlocksRecord()
    }

    /**
     * Sets artefact unlocks record in datastore.
     *
     * @param artefactUnlocksRecord The artefact unlocks record to store
     */
    suspend fun setArtefactUnlocksRecord(artefactUnlocksRecord: GycCodexUnlocksState) = keyValueRepository.setObject(
        group = "GycPlayerRepository",
        key = "ArtefactUnlocksRecord",
        value = artefactUnlocksRecord,
        mapfn = { value ->
            protoBuf.encodeToByteArray(GycCodexUnlocksState.serializer(), value)
        }
    )

    /**
     * Gets current artefact unlocks record from datastore.
     *
     * @return The current artefact unlocks record, or a default record if none exists
     */
    suspend fun getArtefactUnlocksRecord(): GycCodexUnlocksState = keyValueRepository.getObject(
        group = "GycPlayerRepository",
        key = "ArtefactUnlocksRecord",
        mapfn = { encoded ->
            protoBuf.decodeFromByteArray(GycCodexUnlocksState.serializer(), encoded)
        },
        null
    ) ?: GycCodexUnlocksState()

    /**
     * Observable flow of artefact unlocks record from datastore.
     *
     * @return Flow that emits artefact unlocks record changes
     */
    fun getArtefactUnlocksRecordFlow(): Flow<GycCodexUnlocksState> = keyValueRepository.getObjectFlow(
        group = "GycPlayerRepository",
        key = "ArtefactUnlocksRecord",
        mapfn = { encoded ->
            protoBuf.decodeFromByteArray(GycCodexUnlocksState.serializer(), encoded)
        },
        null
    ).map { it ?: GycCodexUnlocksState() }
        .distinctUntilChanged()

    /**
     * Sets supplies unlocks record in datastore.
     *
     * @param suppliesUnlocksRecord The supplies unlocks record to store
     */
    suspend fun setSuppliesUnlocksRecord(suppliesUnlocksRecord: GycCodexUnlocksState) =
        keyValueRepository.setObject(
            group = "GycPlayerRepository",
            key = "SuppliesUnlocksRecord",
            value = suppliesUnlocksRecord,
            mapfn = { value ->
                protoBuf.encodeToByteArray(GycCodexUnlocksState.serializer(), value)
            }
        )

    /**
     * Gets current supplies unlocks record from datastore.
     *
     * @return The current supplies unlocks record, or a default record if none exists
     */
    suspend fun getSuppliesUnlocksRecord(): GycCodexUnlocksState = keyValueRepository.getObject(
        group = "GycPlayerRepository",
        key = "SuppliesUnlocksRecord",
        mapfn = { encoded ->
            protoBuf.decodeFromByteArray(GycCodexUnlocksState.serializer(), encoded)
        },
        null
    ) ?: GycCodexUnlocksState()

    /**
     * Observable flow of supplies unlocks record from datastore.
     *
     * @return Flow that emits supplies unlocks record changes
     */
    fun getSuppliesUnlocksRecordFlow(): Flow<GycCodexUnlocksState> = keyValueRepository.getObjectFlow(
        group = "GycPlayerRepository",
        key = "SuppliesUnlocksRecord",
        mapfn = { encoded ->
            protoBuf.decodeFromByteArray(GycCodexUnlocksState.serializer(), encoded)
        },
        null
    ).map { it ?: GycCodexUnlocksState() }
        .distinctUntilChanged()

}
