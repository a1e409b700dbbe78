/*
 * Exposes persisted player settings, ten serializable settings types plus per-identifier
 * interstitial timestamps, on top of an injected key-value repository. Each settings type is
 * stored as a JSON string in the shared "GycSettingsRepository" namespace, under a key equal to
 * the type's simple class name, and is decoded and encoded with the injected Json instance. Reads
 * come in two forms: a lazily built shared flow per type, and a suspend one-shot getter that falls
 * back to a default instance. Writes either replace the whole record (setX) or hand a transform to
 * the repository's updateValue (updateX). The class keeps no cached copy, so the flows see new
 * values only as the repository's getValueFlow emits them. Interstitial timestamps skip JSON and
 * are stored as Long epoch milliseconds.
 */
package com.dalralix.gumyocho.playerdata.interactors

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
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A Koin component with no settings state of its own. The three dependencies below come from
 * Koin's lazy inject and are resolved on first use. The class can therefore be constructed before
 * they are resolvable, as long as no member is touched earlier.
 */
class SettingsInteractor : KoinComponent {
    /**
     * Only its io dispatcher is used, as the context of the scope each settings flow is shared in.
     */
    private val dispatchProvider: DispatchProvider by inject()
    private val keyValueRepository: GycKeyValueRepository by inject()
    /**
     * Every decodeFromString and encodeToString in this class goes through this one instance.
     * Changing its configuration also changes how strings that are already stored get decoded.
     */
    private val json: Json by inject()

    /**
     * Built on first access through lazy, so the repository subscription and its scope are created
     * once per instance and then reused. The steps run in order. The repository flow yields
     * decoded values. distinctUntilChanged drops a value equal (by equals) to the one just before
     * it. filterNotNull drops nulls. defaultStateIn then shares the result in a new scope on the
     * io dispatcher, with GycAirdropSettings() as its starting value. Because nulls are filtered
     * after deduplication, an upstream sequence A, null, A reaches subscribers as A, A.
     */
    val airdropSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycAirdropSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycAirdropSettings>(it) },
            defaultValue = GycAirdropSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycAirdropSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow. The key is the class's simple name,
     * "GycChaseSettings", so renaming that class changes the key, and JSON stored under the old
     * name is no longer read.
     */
    val chaseSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycChaseSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycChaseSettings>(it) },
            defaultValue = GycChaseSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycChaseSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for content-download settings. Each lazy flow creates
     * its own CoroutineScope, so the ten settings flows do not share a scope.
     */
    val contentDownloadSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycContentDownloadSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycContentDownloadSettings>(it) },
            defaultValue = GycContentDownloadSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycContentDownloadSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow. Both the repository default and the defaultStateIn
     * default are fresh GycCountdownSettings() instances, so subscribers start from that value
     * before anything is read.
     */
    val countdownSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycCountdownSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycCountdownSettings>(it) },
            defaultValue = GycCountdownSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycCountdownSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for game settings. The decode lambda runs on each raw
     * string the repository hands over, with the type fixed by the reified decodeFromString call.
     */
    val gameSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycGameSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycGameSettings>(it) },
            defaultValue = GycGameSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycGameSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow. The stored key is "GycInGameNotificationsSettings",
     * taken from simpleName, which is non-null for this named class, so the !! does not throw.
     */
    val inGameNotificationsSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycInGameNotificationsSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycInGameNotificationsSettings>(it) },
            defaultValue = GycInGameNotificationsSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycInGameNotificationsSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for interface settings. It is not created until first
     * read, so no repository subscription exists for it before then.
     */
    val interfaceSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycInterfaceSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycInterfaceSettings>(it) },
            defaultValue = GycInterfaceSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycInterfaceSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for interval-training settings, sharing the
     * "GycSettingsRepository" namespace with every other entry in this class.
     */
    val intervalTrainingSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycIntervalTrainingSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycIntervalTrainingSettings>(it) },
            defaultValue = GycIntervalTrainingSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycIntervalTrainingSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow. Repeated equal music settings from the repository are
     * collapsed, so collectors react only when the decoded value differs from the previous
     * non-filtered one.
     */
    val musicSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycMusicSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycMusicSettings>(it) },
            defaultValue = GycMusicSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycMusicSettings(),
            )
    }

    /**
     * Same pipeline as airdropSettingsFlow, for tracking settings, the last of the ten per-type
     * flows.
     */
    val trackingSettingsFlow by lazy {
        keyValueRepository.getValueFlow(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycTrackingSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycTrackingSettings>(it) },
            defaultValue = GycTrackingSettings(),
        )
            .distinctUntilChanged()
            .filterNotNull()
            .defaultStateIn(
                scope = CoroutineScope(dispatchProvider.io),
                defaultValue = GycTrackingSettings(),
            )
    }

    /**
     * One-shot read that bypasses the shared flows. The repository is asked with defaultValue
     * null, so an absent entry comes back as null, and the elvis then supplies a fresh
     * GycAirdropSettings(). Each call goes to the repository rather than to the state held by
     * airdropSettingsFlow.
     */
    suspend fun getAirdropSettings(): GycAirdropSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycAirdropSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycAirdropSettings>(it) },
        defaultValue = null,
    ) ?: GycAirdropSettings()

    /**
     * Same one-shot pattern as getAirdropSettings. A null from the repository becomes
     * GycChaseSettings(), so callers never receive null.
     */
    suspend fun getChaseSettings(): GycChaseSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycChaseSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycChaseSettings>(it) },
        defaultValue = null,
    ) ?: GycChaseSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for content-download settings, keyed by the
     * class's simple name.
     */
    suspend fun getContentDownloadSettings(): GycContentDownloadSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycContentDownloadSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycContentDownloadSettings>(it) },
        defaultValue = null,
    ) ?: GycContentDownloadSettings()

    /**
     * Same one-shot pattern as getAirdropSettings. The fallback GycCountdownSettings() is built
     * here, not inside the repository, because null is passed as its default.
     */
    suspend fun getCountdownSettings(): GycCountdownSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycCountdownSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycCountdownSettings>(it) },
        defaultValue = null,
    ) ?: GycCountdownSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for game settings.
     */
    suspend fun getGameSettings(): GycGameSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycGameSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycGameSettings>(it) },
        defaultValue = null,
    ) ?: GycGameSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for in-game notification settings.
     */
    suspend fun getInGameNotificationsSettings(): GycInGameNotificationsSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycInGameNotificationsSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycInGameNotificationsSettings>(it) },
        defaultValue = null,
    ) ?: GycInGameNotificationsSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for interface settings.
     */
    suspend fun getInterfaceSettings(): GycInterfaceSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycInterfaceSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycInterfaceSettings>(it) },
        defaultValue = null,
    ) ?: GycInterfaceSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for interval-training settings.
     */
    suspend fun getIntervalTrainingSettings(): GycIntervalTrainingSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycIntervalTrainingSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycIntervalTrainingSettings>(it) },
        defaultValue = null,
    ) ?: GycIntervalTrainingSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for music settings.
     */
    suspend fun getMusicSettings(): GycMusicSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycMusicSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycMusicSettings>(it) },
        defaultValue = null,
    ) ?: GycMusicSettings()

    /**
     * Same one-shot pattern as getAirdropSettings, for tracking settings.
     */
    suspend fun getTrackingSettings(): GycTrackingSettings = keyValueRepository.getValue(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = GycTrackingSettings::class.simpleName!!,
        reader = { json.decodeFromString<GycTrackingSettings>(it) },
        defaultValue = null,
    ) ?: GycTrackingSettings()

    // Interstitial dates are stored as epoch milliseconds
    suspend fun getInterstitialShownDate(identifier: String): Instant? = keyValueRepository.getLong(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = "Interstitial:$identifier",
        defaultValue = null,
    )?.let { Instant.fromEpochMilliseconds(it) }

    /**
     * Observes the same "Interstitial:<identifier>" key that getInterstitialShownDate reads. For
     * identifier "intro", the key is "Interstitial:intro". Deduplication runs on the raw Long
     * before conversion, so repeated equal millis emit once. Unlike the settings flows, null is
     * not filtered out and reaches collectors as a null Instant. A stored 1500 maps to 1.5 seconds
     * after the epoch.
     */
    fun getInterstitialShownDateFlow(identifier: String): Flow<Instant?> = keyValueRepository.getLongFlow(
        settingsNamespace = "GycSettingsRepository",
        settingsKey = "Interstitial:$identifier",
        defaultValue = null,
    ).distinctUntilChanged()
        .map { it?.let { millis -> Instant.fromEpochMilliseconds(millis) } }

    /**
     * Replaces the whole stored record. The writer lambda ignores its argument and encodes the
     * captured record, so the JSON written is always that of the record passed in.
     */
    suspend fun setAirdropSettings(record: GycAirdropSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycAirdropSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * The read-modify-write is delegated to the repository's updateValue. It receives the decoder,
     * the encoder, GycAirdropSettings() as the default and the caller's transform, so this class
     * holds no lock or copy of its own. The action should return a new value built from its
     * argument, since its result is what the writer encodes.
     */
    suspend fun updateAirdropSettings(action: (GycAirdropSettings) -> GycAirdropSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycAirdropSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycAirdropSettings>(it) },
            writer = { json.encodeToString<GycAirdropSettings>(it) },
            defaultValue = GycAirdropSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, under the "GycChaseSettings" key.
     */
    suspend fun setChaseSettings(record: GycChaseSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycChaseSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, with GycChaseSettings() as the default
     * handed to the repository.
     */
    suspend fun updateChaseSettings(action: (GycChaseSettings) -> GycChaseSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycChaseSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycChaseSettings>(it) },
            writer = { json.encodeToString<GycChaseSettings>(it) },
            defaultValue = GycChaseSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for content-download settings.
     */
    suspend fun setContentDownloadSettings(record: GycContentDownloadSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycContentDownloadSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for content-download settings.
     */
    suspend fun updateContentDownloadSettings(action: (GycContentDownloadSettings) -> GycContentDownloadSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycContentDownloadSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycContentDownloadSettings>(it) },
            writer = { json.encodeToString<GycContentDownloadSettings>(it) },
            defaultValue = GycContentDownloadSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for countdown settings.
     */
    suspend fun setCountdownSettings(record: GycCountdownSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycCountdownSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, with GycCountdownSettings() as the default.
     */
    suspend fun updateCountdownSettings(action: (GycCountdownSettings) -> GycCountdownSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycCountdownSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycCountdownSettings>(it) },
            writer = { json.encodeToString<GycCountdownSettings>(it) },
            defaultValue = GycCountdownSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for game settings.
     */
    suspend fun setGameSettings(record: GycGameSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycGameSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for game settings.
     */
    suspend fun updateGameSettings(action: (GycGameSettings) -> GycGameSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycGameSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycGameSettings>(it) },
            writer = { json.encodeToString<GycGameSettings>(it) },
            defaultValue = GycGameSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for in-game notification settings.
     */
    suspend fun setInGameNotificationsSettings(record: GycInGameNotificationsSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycInGameNotificationsSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for in-game notification settings.
     */
    suspend fun updateInGameNotificationsSettings(action: (GycInGameNotificationsSettings) -> GycInGameNotificationsSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycInGameNotificationsSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycInGameNotificationsSettings>(it) },
            writer = { json.encodeToString<GycInGameNotificationsSettings>(it) },
            defaultValue = GycInGameNotificationsSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for interface settings.
     */
    suspend fun setInterfaceSettings(record: GycInterfaceSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycInterfaceSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for interface settings.
     */
    suspend fun updateInterfaceSettings(action: (GycInterfaceSettings) -> GycInterfaceSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycInterfaceSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycInterfaceSettings>(it) },
            writer = { json.encodeToString<GycInterfaceSettings>(it) },
            defaultValue = GycInterfaceSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for interval-training settings.
     */
    suspend fun setIntervalTrainingSettings(record: GycIntervalTrainingSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycIntervalTrainingSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for interval-training settings.
     */
    suspend fun updateIntervalTrainingSettings(action: (GycIntervalTrainingSettings) -> GycIntervalTrainingSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycIntervalTrainingSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycIntervalTrainingSettings>(it) },
            writer = { json.encodeToString<GycIntervalTrainingSettings>(it) },
            defaultValue = GycIntervalTrainingSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for music settings.
     */
    suspend fun setMusicSettings(record: GycMusicSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycMusicSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for music settings.
     */
    suspend fun updateMusicSettings(action: (GycMusicSettings) -> GycMusicSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycMusicSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycMusicSettings>(it) },
            writer = { json.encodeToString<GycMusicSettings>(it) },
            defaultValue = GycMusicSettings(),
            action = action,
        )
    }

    /**
     * Same whole-record write as setAirdropSettings, for tracking settings.
     */
    suspend fun setTrackingSettings(record: GycTrackingSettings) {
        keyValueRepository.setValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycTrackingSettings::class.simpleName!!,
            record = record,
            writer = { json.encodeToString(record) },
        )
    }

    /**
     * Same delegated update as updateAirdropSettings, for tracking settings, with
     * GycTrackingSettings() as the default.
     */
    suspend fun updateTrackingSettings(action: (GycTrackingSettings) -> GycTrackingSettings) {
        keyValueRepository.updateValue(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = GycTrackingSettings::class.simpleName!!,
            reader = { json.decodeFromString<GycTrackingSettings>(it) },
            writer = { json.encodeToString<GycTrackingSettings>(it) },
            defaultValue = GycTrackingSettings(),
            action = action,
        )
    }

    /**
     * Writes the counterpart of getInterstitialShownDate under the same
     * "Interstitial:<identifier>" key. Conversion to epoch milliseconds drops any sub-millisecond
     * part, so reading back yields millisecond precision. A null date is passed on as a null
     * value, and how that is stored is decided by setLong.
     */
    suspend fun setInterstitialShown(identifier: String, date: Instant?) {
        keyValueRepository.setLong(
            settingsNamespace = "GycSettingsRepository",
            settingsKey = "Interstitial:$identifier",
            value = date?.toEpochMilliseconds(),
        )
    }
}
