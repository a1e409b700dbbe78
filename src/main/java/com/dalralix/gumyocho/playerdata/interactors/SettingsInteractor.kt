package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycSettingRecords
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Reified, so T's serializer is resolved from the call site's type. The storage key is T's simple
 * class name, so renaming the class stops previously stored values being found.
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
            json.decodeFromString(json.serializersModule.serializer<T>(), it)
        },
        {
            json.encodeToString(json.serializersModule.serializer<T>(), it)
        },
        records,
        updating
    )
}

suspend inline fun <reified T : GycSettingRecords> GycKeyValueRepository.setRecord(
    record: T,
    json: Json
) {
    setValue(
        "GycSettingsRepository",
        T::class.simpleName!!,
        record,
        {
            json.encodeToString(json.serializersModule.serializer<T>(), record)
        }
    )
}

/**
 * Passes null as the default; what a missing key yields is up to getValue.
 */
suspend inline fun <reified T : GycSettingRecords> GycKeyValueRepository.getRecord(
    json: Json
): T {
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
 * Repeated equal records are dropped before nulls are filtered, so collectors only see changes.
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
