package com.dalralix.gumyocho.playerdata.interactors.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Key/value store over two tables: keyValueRecordQueries holds strings and keyObjectRecordQueries
 * holds bytes. An entry is identified by group plus key, and a value in one table is never visible
 * through the other's methods.
 */
class GycKeyValueRepository : KoinComponent, HasDataStore {


    override val dataDataStoreImpl: DataStoreImpl by inject()


    /**
     * A null value deletes the row instead of storing it, so later reads of this group and key
     * fall back to their defaultValue.
     */
    suspend fun <R> setValue(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        value: R?,
        mapfn: (R) -> String
    ) {
        withContext(dataDataStoreImpl.writeDispatcher) {
            if (value == null) {
                return@withContext dataDataStoreImpl.dbRef.keyValueRecordQueries.deleteValue(group, key)
            }
            // insert takes key before group, while deleteValue and selectValue take group before
            // key. Keep this order when editing these calls.
            return@withContext dataDataStoreImpl.dbRef.keyValueRecordQueries.insert(
                key,
                group,
                mapfn(value!!).obfuscate()
            )
        }
    }

    suspend fun removeValue(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String
    ) {
        withContext(dataDataStoreImpl.writeDispatcher) {
            return@withContext dataDataStoreImpl.dbRef.keyValueRecordQueries.deleteValue(group, key)
        }
    }

    /**
     * Runs the delete on the calling thread with no dispatcher switch.
     */
    fun removeValueBlocking(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String
    ) {
        dataDataStoreImpl.dbRef.keyValueRecordQueries.deleteValue(group, key)
    }


    /**
     * Returns defaultValue when no row exists and also when mapfn yields null. A row whose
     * stringValue is null throws on the !!, and executeAsOneOrNull throws if the query returns
     * more than one row.
     */
    suspend fun <R> getValue(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        mapfn: (String) -> R,
        defaultValue: R
    ): R? {
        return withContext(dataDataStoreImpl.readDispatcher) {
            return@withContext dataDataStoreImpl.dbRef.keyValueRecordQueries
                .selectValue(
                    group = group,
                    key = key,
                    mapper = { group, key, stringValue -> mapfn(stringValue!!.obfuscate()) }
                )
                .executeAsOneOrNull() ?: defaultValue
        }
    }

    /**
     * Same lookup as getValue, but run on the calling thread.
     */
    fun <R> getValueBlocking(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        mapfn: (String) -> R,
        defaultValue: R
    ): R? {
        return dataDataStoreImpl.dbRef.keyValueRecordQueries
            .selectValue(
                group = group,
                key = key,
                mapper = { group, key, stringValue -> mapfn(stringValue!!.obfuscate()) }
            )
            .executeAsOneOrNull() ?: defaultValue
    }


    /**
     * The read and the write both run in one writeDispatcher block, not in a database transaction.
     * If the row is missing and defaultValue is null, updateLambda is skipped and the row is
     * deleted.
     */
    suspend fun <R> updateValue(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        getMapfn: (String) -> R,
        setMapfn: (R) -> String,
        defaultValue: R,
        updateLambda: (R) -> R
    ) {
        withContext(dataDataStoreImpl.writeDispatcher) {
            val mappedResult =
                (dataDataStoreImpl.dbRef.keyValueRecordQueries
                    .selectValue(group = group, key = key,
                        mapper = { group, key, stringValue -> getMapfn(stringValue!!.obfuscate()) })
                    .executeAsOneOrNull()
                    ?: defaultValue)?.let { updateLambda(it) }
            // If updateLambda returns null, the entry is deleted rather than stored.
            if (mappedResult == null) {
                dataDataStoreImpl.dbRef.keyValueRecordQueries.deleteValue(group, key)
            } else {
                dataDataStoreImpl.dbRef.keyValueRecordQueries.insert(
                    key,
                    group,
                    setMapfn(mappedResult!!).obfuscate()
                )
            }
        }
    }


    /**
     * asFlow re-emits whenever the watched table changes, including changes to other keys.
     * distinctUntilChanged drops those repeats when the mapped value compares equal. Compared
     * values are the mapped R, so types without value equality will still repeat.
     */
    fun <R> getValueFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        mapfn: (String) -> R,
        defaultValue: R
    ): Flow<R?> {
        return dataDataStoreImpl.dbRef.keyValueRecordQueries
            .selectValue(
                group = group,
                key = key
            )
            .asFlow().flowOn(dataDataStoreImpl.readDispatcher)
            .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)
            .map { it?.stringValue?.let { stringValue -> mapfn(stringValue.obfuscate()) } ?: defaultValue }
            .distinctUntilChanged()
    }


    /**
     * R may be a nullable type, so null still has to be checked here; null deletes the entry.
     * Bytes are stored as mapfn returns them, with no transform, unlike string values.
     */
    suspend fun <R> setObject(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        value: R,
        mapfn: (R) -> ByteArray
    ) {
        withContext(dataDataStoreImpl.writeDispatcher) {
            if (value == null) {
                return@withContext dataDataStoreImpl.dbRef.keyObjectRecordQueries.deleteValue(
                    group,
                    key
                )
            }
            return@withContext dataDataStoreImpl.dbRef.keyObjectRecordQueries.insert(
                key, group,
                mapfn(value!!)
            )
        }
    }

    /**
     * Blocking twin of setObject, run on the calling thread.
     */
    fun <R> setObjectBlocking(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        value: R,
        mapfn: (R) -> ByteArray
    ) {
        if (value == null) {
            return dataDataStoreImpl.dbRef.keyObjectRecordQueries.deleteValue(
                group,
                key
            )
        }
        return dataDataStoreImpl.dbRef.keyObjectRecordQueries.insert(
            key, group,
            mapfn(value!!)
        )
    }

    suspend fun removeObject(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String
    ) {
        withContext(dataDataStoreImpl.writeDispatcher) {
            return@withContext dataDataStoreImpl.dbRef.keyObjectRecordQueries.deleteValue(
                group,
                key
            )
        }
    }

    suspend fun <R> getObject(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        mapfn: (ByteArray) -> R,
        defaultValue: R
    ): R? {
        return withContext(dataDataStoreImpl.readDispatcher) {
            return@withContext dataDataStoreImpl.dbRef.keyObjectRecordQueries
                .selectValue(
                    group = group,
                    key = key,
                    mapper = { group, key, binaryValue -> mapfn(binaryValue) }
                )
                .executeAsOneOrNull() ?: defaultValue
        }
    }

    /**
     * Change notifications behave as in getValueFlow. If mapfn returns an array,
     * distinctUntilChanged compares by reference, so every re-query emits.
     */
    fun <R> getObjectFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        mapfn: (ByteArray) -> R,
        defaultValue: R
    ): Flow<R?> {
        return dataDataStoreImpl.dbRef.keyObjectRecordQueries
            .selectValue(
                group = group,
                key = key
            )
            .asFlow().flowOn(dataDataStoreImpl.readDispatcher)
            .mapToOneOrNull(dataDataStoreImpl.mapDispatcher)
            .map { it?.binaryValue?.let { binaryValue -> mapfn(binaryValue) } ?: defaultValue }
            .distinctUntilChanged()
    }

    suspend fun getLong(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        long: Long?
    ): Long? {
        // toLong throws NumberFormatException if the stored text is not a valid Long, for example
        // "1.5".
        return getValue(group, key, { it.toLong() }, long)
    }

    fun getLongFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        long: Long?
    ): Flow<Long?> {
        return getValueFlow(group, key, { it.toLong() }, long)
    }

    suspend fun setLong(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String, value: Long?
    ) {
        setValue(group, key, value, { it.toString() })
    }


    suspend fun getInt(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        integer: Int?
    ): Int? {
        return getValue(group, key, { it.toInt() }, integer)
    }

    fun getIntFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        integer: Int?
    ): Flow<Int?> {
        return getValueFlow(group, key, { it.toInt() }, integer)
    }

    suspend fun setInt(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String, value: Int?
    ) {
        setValue(group, key, value, { it.toString() })
    }


    suspend fun getBoolean(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        boolean: Boolean?
    ): Boolean? {
        // toBoolean gives true only for "true", ignoring case, and false for any other stored
        // text.
        return getValue(group, key, { it.toBoolean() }, boolean)
    }

    fun getBooleanFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        boolean: Boolean?
    ): Flow<Boolean?> {
        return getValueFlow(group, key, { it.toBoolean() }, boolean)
    }

    suspend fun setBoolean(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String, value: Boolean?
    ) {
        setValue(group, key, value, { it.toString() })
    }


    suspend fun getFloat(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        float: Float?
    ): Float? {
        return getValue(group, key, { it.toFloat() }, float)
    }

    fun getFloatFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        float: Float?
    ): Flow<Float?> {
        return getValueFlow(group, key, { it.toFloat() }, float)
    }

    suspend fun setFloat(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String, value: Float?
    ) {
        return setValue(group, key, value, { it.toString() })
    }


    suspend fun getDouble(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        double: Double?
    ): Double? {
        return getValue(group, key, { it.toDouble() }, double)
    }

    fun getDoubleFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        double: Double?
    ): Flow<Double?> {
        return getValueFlow(group, key, { it.toDouble() }, double)
    }

    suspend fun setDouble(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String, value: Double?
    ) {
        setValue(group, key, value, { it.toString() })
    }


    fun getStringBlocking(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        string: String?
    ): String? {
        return getValueBlocking(group, key, { it }, string)
    }

    suspend fun getString(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        string: String?
    ): String? {
        return getValue(group, key, { it }, string)
    }

    fun getStringFlow(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String,
        string: String?
    ): Flow<String?> {
        return getValueFlow(group, key, { it }, string)
    }

    /**
     * value is non-null here, so this cannot delete an entry; use removeValue for that.
     */
    suspend fun setString(
        /**
         * Default value is "default", you can group your data by it
         */
        group: String = "default",
        key: String, value: String
    ) {
        return setValue(group, key, value, { it })
    }


}
