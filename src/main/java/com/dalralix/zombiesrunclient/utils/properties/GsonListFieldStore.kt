package com.dalralix.zombiesrunclient.utils.properties

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dalralix.coreutils.Box
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.OrmDatabase
import java.lang.reflect.Type

/**
 * Given some valid JSON and a Json decoder, this converts a JSONArray into a [List] of decoded
 * values and returns it as a [Box]
 *
 * N.B. Your value. class should consider implementing `equals` and `hashCode`.
 *
 * @param <Value> class of elements in the list
 */
class GsonListFieldStore<Record : BaseModel, Value, Database : OrmDatabase>(
    record: Record,
    fieldName: String,
    provider: CoordinatedDatabaseProvider<Database>,
    gsonableType: Type
) : BoxedMappedFieldStore<Record, List<Value>, String?, Database>(
    record,
    fieldName,
    provider,
    null,
    getter = { json ->
        Box(JsonParser.parseString(json).asJsonArray.map { sGson.fromJson<Value>(it, gsonableType) })
    },
    setter = { box -> box.value?.let { sGson.toJson(it) } }
) {
    // The stored string must parse as a JSON array, or asJsonArray throws. gsonableType describes
    // one element, not the whole List. Every element is decoded separately with the shared Gson.
    companion object {
        private val sGson = Gson()
    }
}
