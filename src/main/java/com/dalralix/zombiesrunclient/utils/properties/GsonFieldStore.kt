package com.dalralix.zombiesrunclient.utils.properties

import com.google.gson.Gson
import com.dalralix.coreutils.Box
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.OrmDatabase

/**
 * Deserialises Json data to any class and holds it as an instance of that class.
 *
 * N.B. Your Gsonable class should consider implementing `equals` and `hashCode`.
 *
 * @param <Value> any class that can be Gson'd
 */
class GsonFieldStore<Record : BaseModel, Value, Database : OrmDatabase>(
    record: Record,
    fieldName: String,
    provider: CoordinatedDatabaseProvider<Database>,
    gsonableType: Class<Value>,
) : BoxedMappedFieldStore<Record, Value, String?, Database>(
    record,
    fieldName,
    provider,
    null,
    getter = { gsonable -> Box(sGson.fromJson(gsonable, gsonableType)) },
    setter = { box -> box.value?.let { sGson.toJson(it) } }
) {
    // One Gson is shared by every store. The setter returns null for an empty Box, so the field is
    // cleared rather than storing the JSON text "null".
    companion object {
        private val sGson = Gson()
    }
}
