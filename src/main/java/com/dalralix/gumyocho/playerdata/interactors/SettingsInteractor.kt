/*
 * Reads, observes, overwrites and updates the player settings records kept in
 * GycKeyValueRepository, along with a timestamp per interstitial identifier. Every settings record
 * sits in the group "GycSettingsRepository" under the simple name of its class and is stored as
 * JSON through the injected Json, so renaming a settings class changes the key it is stored under.
 * The generic extension functions and the typed SettingsInteractor members build the same group
 * and key for a given type, so they address the same entries. The typed getters substitute a
 * freshly built default record when the repository yields null, while getRecord returns the null
 * and leaves the fallback to its caller. Interstitial dates bypass JSON and are kept as Long epoch
 * milliseconds under "Interstitial:" followed by the identifier.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import com.dalralix.gumyocho.core.defaultStateIn
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.playerdata.GycAirdropSettings
import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycIntervalTrainingSettings
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Changes the stored record of type T through the repository's updateValue, passing a decoder and
 * an encoder built from the serializer for T, records as the default value and updating as the
 * transform. The key is the simple name of the reified T at the call site rather than the runtime
 * class of records, so T must be the concrete settings type; calling it with T as a supertype
 * would target another key and another serializer.
 */
suspend inline fun <reified T : GycSettingRecords> GycKeyValueRepository.updateRecord(
    records: T,
    json: Json,
    noinline updating: (T) -> T
) {
    updateValue(
        "GycSettingsRepository",
        T::class.simpleName!!,
        {
            // Decoder for the stored JSON string, using the serializer that the Json's serializers
            // module resolves for T.
            json.decodeFromString(json.serializersModule.serializer<T>(), it)
        },
        {
            // Encoder handed to the repository for turning a record of type T back into JSON.
            json.encodeToString(json.serializersModule.serializer<T>(), it)
        },
        records,
        updating
    )
}

/**
 * Writes record as the entry for T, handing the repository both the object and a lambda that
 * encodes it.
 */
suspend inline fun <reified T : GycSettingRecords> GycKeyValueRepository.setRecord(
    record: T,
    json: Json
) {
    setValue(
        "GycSettingsRepository",
        T::class.simpleName!!,
        record,
        {
            // The lambda ignores its argument and always encodes the captured record, so the
            // object and the string passed to setValue always describe the same record.
            json.encodeToString(json.serializersModule.serializer<T>(), record)
        }
    )
}

/**
 * Reads the entry for T with null as the repository default, so the return type stays T? and the
 * caller picks the fallback, unlike the typed getters below that replace null with a new record.
 */
suspend inline fun <reified T : GycSettingRecords> GycKeyValueRepository.getRecord(
    json: Json
): T? {
    return getValue(
        "GycSettingsRepository",
        T::class.simpleName!!,
        {
            json.decodeFromString(json.serializersModule.serializer<T>(), it)
        },
        null
    )
}

/**
 * Observes the entry for T, decoding each stored string and passing default to the repository.
 */
inline fun <reified T : GycSettingRecords> GycKeyValueRepository.getRecordFlow(
    json: Json,
    default: T
): Flow<T> {
    return getValueFlow(
        "GycSettingsRepository",
        T::class.simpleName!!,
        {
            json.decodeFromString(json.serializersModule.serializer<T>(), it)
        },
        default
    ).distinctUntilChanged().filterNotNull()
}

/**
 * Koin component with, for each of ten settings types, one lazily built flow, one suspend getter,
 * one setter and one updater, plus the interstitial timestamp accessors.
 */
class SettingsInteractor : KoinComponent {
    /**
     * Resolved from Koin on first access, so a missing definition fails at first use rather than
     * at construction; supplies the io dispatcher the flows are collected on.
     */
    private val dispatchProvider: DispatchProvider by inject()
    /**
     * Backing store for every settings record and interstitial timestamp handled here.
     */
    private val keyValueRepository: GycKeyValueRepository by inject()
    /**
     * Every record is encoded and decoded with this one instance, so its configuration decides how
     * stored strings are read back.
     */
    private val json: Json by inject()

    /**
     * Built on first access and then reused: reads the GycAirdropSettings entry, drops consecutive
     * duplicates and nulls, and passes the result to defaultStateIn with a new CoroutineScope on
     * the io dispatcher and a fresh GycAirdropSettings as the initial value.
     */
    val airdropSettingsFlow by lazy {
        // A default record goes to the repository here and another one serves as the initial value
        // below.
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycAirdropSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycAirdropSettings>(it) },
            defaultValue = GycAirdropSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycAirdropSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycChaseSettings.
     */
    val chaseSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycChaseSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycChaseSettings>(it) },
            defaultValue = GycChaseSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycChaseSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycContentDownloadSettings.
     */
    val contentDownloadSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycContentDownloadSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycContentDownloadSettings>(it) },
            defaultValue = GycContentDownloadSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycContentDownloadSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycCountdownSettings.
     */
    val countdownSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycCountdownSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycCountdownSettings>(it) },
            defaultValue = GycCountdownSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycCountdownSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycGameSettings.
     */
    val gameSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycGameSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycGameSettings>(it) },
            defaultValue = GycGameSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycGameSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycInGameNotificationsSettings.
     */
    val inGameNotificationsSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycInGameNotificationsSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycInGameNotificationsSettings>(it) },
            defaultValue = GycInGameNotificationsSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycInGameNotificationsSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycInterfaceSettings.
     */
    val interfaceSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycInterfaceSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycInterfaceSettings>(it) },
            defaultValue = GycInterfaceSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycInterfaceSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycIntervalTrainingSettings.
     */
    val intervalTrainingSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycIntervalTrainingSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycIntervalTrainingSettings>(it) },
            defaultValue = GycIntervalTrainingSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycIntervalTrainingSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycMusicSettings.
     */
    val musicSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycMusicSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycMusicSettings>(it) },
            defaultValue = GycMusicSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycMusicSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for the entry keyed by the simple name of
     * GycTrackingSettings.
     */
    val trackingSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            group = "GycSettingsRepository",
            key = GycTrackingSettings::class.simpleName!!,
            mapfn = { json.decodeFromString<GycTrackingSettings>(it) },
            defaultValue = GycTrackingSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                initialValue = GycTrackingSettings(),
            )
    }

    /**
     * Returns the stored GycAirdropSettings, or a new default one when the repository yields null
     * for the null default; decodeFromString throws on malformed JSON and nothing in this method
     * catches it.
     */
    suspend fun getAirdropSettings(): GycAirdropSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycAirdropSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycAirdropSettings>(it) },
        defaultValue = null,
    ) ?: GycAirdropSettings()

    /**
     * Same read as getAirdropSettings for GycChaseSettings, falling back to a new
     * GycChaseSettings.
     */
    suspend fun getChaseSettings(): GycChaseSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycChaseSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycChaseSettings>(it) },
        defaultValue = null,
    ) ?: GycChaseSettings()

    /**
     * Same read as getAirdropSettings for GycContentDownloadSettings, falling back to a new
     * GycContentDownloadSettings.
     */
    suspend fun getContentDownloadSettings(): GycContentDownloadSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycContentDownloadSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycContentDownloadSettings>(it) },
        defaultValue = null,
    ) ?: GycContentDownloadSettings()

    /**
     * Same read as getAirdropSettings for GycCountdownSettings, falling back to a new
     * GycCountdownSettings.
     */
    suspend fun getCountdownSettings(): GycCountdownSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycCountdownSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycCountdownSettings>(it) },
        defaultValue = null,
    ) ?: GycCountdownSettings()

    /**
     * Same read as getAirdropSettings for GycGameSettings, falling back to a new GycGameSettings.
     */
    suspend fun getGameSettings(): GycGameSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycGameSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycGameSettings>(it) },
        defaultValue = null,
    ) ?: GycGameSettings()

    /**
     * Same read as getAirdropSettings for GycInGameNotificationsSettings, falling back to a new
     * GycInGameNotificationsSettings.
     */
    suspend fun getInGameNotificationsSettings(): GycInGameNotificationsSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycInGameNotificationsSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycInGameNotificationsSettings>(it) },
        defaultValue = null,
    ) ?: GycInGameNotificationsSettings()

    /**
     * Same read as getAirdropSettings for GycInterfaceSettings, falling back to a new
     * GycInterfaceSettings.
     */
    suspend fun getInterfaceSettings(): GycInterfaceSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycInterfaceSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycInterfaceSettings>(it) },
        defaultValue = null,
    ) ?: GycInterfaceSettings()

    /**
     * Same read as getAirdropSettings for GycIntervalTrainingSettings, falling back to a new
     * GycIntervalTrainingSettings.
     */
    suspend fun getIntervalTrainingSettings(): GycIntervalTrainingSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycIntervalTrainingSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycIntervalTrainingSettings>(it) },
        defaultValue = null,
    ) ?: GycIntervalTrainingSettings()

    /**
     * Same read as getAirdropSettings for GycMusicSettings, falling back to a new
     * GycMusicSettings.
     */
    suspend fun getMusicSettings(): GycMusicSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycMusicSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycMusicSettings>(it) },
        defaultValue = null,
    ) ?: GycMusicSettings()

    /**
     * Same read as getAirdropSettings for GycTrackingSettings, falling back to a new
     * GycTrackingSettings.
     */
    suspend fun getTrackingSettings(): GycTrackingSettings = keyValueRepository.getValue(
        group = "GycSettingsRepository",
        key = GycTrackingSettings::class.simpleName!!,
        mapfn = { json.decodeFromString<GycTrackingSettings>(it) },
        defaultValue = null,
    ) ?: GycTrackingSettings()

    // Interstitial dates are stored as epoch milliseconds
    suspend fun getInterstitialShownDate(identifier: String): Instant? = keyValueRepository.getLong(
        group = "GycSettingsRepository",
        key = "Interstitial:$identifier",
        long = null,
    )?.let { Instant.fromEpochMilliseconds(it) }

    /**
     * Observes the timestamp for identifier; repeated millisecond values are dropped before
     * conversion, and a null Long becomes a null Instant.
     */
    fun getInterstitialShownDateFlow(identifier: String): Flow<Instant?> = keyValueRepository.getLongFlow(
        group = "GycSettingsRepository",
        key = "Interstitial:$identifier",
        long = null,
    ).distinctUntilChanged()
        .map { it?.let { millis -> Instant.fromEpochMilliseconds(millis) } }

    /**
     * Overwrites the GycAirdropSettings entry; the encoder lambda ignores its argument and encodes
     * record itself.
     */
    suspend fun setAirdropSettings(record: GycAirdropSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycAirdropSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Hands updateValue a JSON decoder and encoder for GycAirdropSettings, a new
     * GycAirdropSettings as the default value and action, which maps the current record to the one
     * to store.
     */
    suspend fun updateAirdropSettings(action: (GycAirdropSettings) -> GycAirdropSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycAirdropSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycAirdropSettings>(it) },
            setMapfn = { json.encodeToString<GycAirdropSettings>(it) },
            defaultValue = GycAirdropSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycChaseSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setChaseSettings(record: GycChaseSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycChaseSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycChaseSettings, with a new GycChaseSettings
     * as the default.
     */
    suspend fun updateChaseSettings(action: (GycChaseSettings) -> GycChaseSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycChaseSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycChaseSettings>(it) },
            setMapfn = { json.encodeToString<GycChaseSettings>(it) },
            defaultValue = GycChaseSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycContentDownloadSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setContentDownloadSettings(record: GycContentDownloadSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycContentDownloadSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycContentDownloadSettings, with a new
     * GycContentDownloadSettings as the default.
     */
    suspend fun updateContentDownloadSettings(action: (GycContentDownloadSettings) -> GycContentDownloadSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycContentDownloadSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycContentDownloadSettings>(it) },
            setMapfn = { json.encodeToString<GycContentDownloadSettings>(it) },
            defaultValue = GycContentDownloadSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycCountdownSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setCountdownSettings(record: GycCountdownSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycCountdownSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycCountdownSettings, with a new
     * GycCountdownSettings as the default.
     */
    suspend fun updateCountdownSettings(action: (GycCountdownSettings) -> GycCountdownSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycCountdownSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycCountdownSettings>(it) },
            setMapfn = { json.encodeToString<GycCountdownSettings>(it) },
            defaultValue = GycCountdownSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycGameSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setGameSettings(record: GycGameSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycGameSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycGameSettings, with a new GycGameSettings as
     * the default.
     */
    suspend fun updateGameSettings(action: (GycGameSettings) -> GycGameSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycGameSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycGameSettings>(it) },
            setMapfn = { json.encodeToString<GycGameSettings>(it) },
            defaultValue = GycGameSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycInGameNotificationsSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setInGameNotificationsSettings(record: GycInGameNotificationsSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycInGameNotificationsSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycInGameNotificationsSettings, with a new
     * GycInGameNotificationsSettings as the default.
     */
    suspend fun updateInGameNotificationsSettings(action: (GycInGameNotificationsSettings) -> GycInGameNotificationsSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycInGameNotificationsSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycInGameNotificationsSettings>(it) },
            setMapfn = { json.encodeToString<GycInGameNotificationsSettings>(it) },
            defaultValue = GycInGameNotificationsSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycInterfaceSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setInterfaceSettings(record: GycInterfaceSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycInterfaceSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycInterfaceSettings, with a new
     * GycInterfaceSettings as the default.
     */
    suspend fun updateInterfaceSettings(action: (GycInterfaceSettings) -> GycInterfaceSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycInterfaceSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycInterfaceSettings>(it) },
            setMapfn = { json.encodeToString<GycInterfaceSettings>(it) },
            defaultValue = GycInterfaceSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycIntervalTrainingSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setIntervalTrainingSettings(record: GycIntervalTrainingSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycIntervalTrainingSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycIntervalTrainingSettings, with a new
     * GycIntervalTrainingSettings as the default.
     */
    suspend fun updateIntervalTrainingSettings(action: (GycIntervalTrainingSettings) -> GycIntervalTrainingSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycIntervalTrainingSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycIntervalTrainingSettings>(it) },
            setMapfn = { json.encodeToString<GycIntervalTrainingSettings>(it) },
            defaultValue = GycIntervalTrainingSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycMusicSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setMusicSettings(record: GycMusicSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycMusicSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycMusicSettings, with a new GycMusicSettings
     * as the default.
     */
    suspend fun updateMusicSettings(action: (GycMusicSettings) -> GycMusicSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycMusicSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycMusicSettings>(it) },
            setMapfn = { json.encodeToString<GycMusicSettings>(it) },
            defaultValue = GycMusicSettings(),
            updateLambda = action,
        )
    }

    /**
     * Overwrites the GycTrackingSettings entry in the same way as setAirdropSettings.
     */
    suspend fun setTrackingSettings(record: GycTrackingSettings) {
        keyValueRepository.setValue(
            group = "GycSettingsRepository",
            key = GycTrackingSettings::class.simpleName!!,
            value = record,
            mapfn = { json.encodeToString(record) },
        )
    }

    /**
     * Same update path as updateAirdropSettings for GycTrackingSettings, with a new
     * GycTrackingSettings as the default.
     */
    suspend fun updateTrackingSettings(action: (GycTrackingSettings) -> GycTrackingSettings) {
        keyValueRepository.updateValue(
            group = "GycSettingsRepository",
            key = GycTrackingSettings::class.simpleName!!,
            getMapfn = { json.decodeFromString<GycTrackingSettings>(it) },
            setMapfn = { json.encodeToString<GycTrackingSettings>(it) },
            defaultValue = GycTrackingSettings(),
            updateLambda = action,
        )
    }

    /**
     * Writes under the same key the interstitial getters read; a null date is passed on as a null
     * Long.
     */
    suspend fun setInterstitialShown(identifier: String, date: Instant?) {
        keyValueRepository.setLong(
            group = "GycSettingsRepository",
            key = "Interstitial:$identifier",
            value = date?.toEpochMilliseconds(),
        )
    }
}
