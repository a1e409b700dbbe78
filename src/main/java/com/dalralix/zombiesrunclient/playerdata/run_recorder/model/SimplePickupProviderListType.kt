/*
 * Converts nullable pickup lists to and from JSON text via typeConverterGson.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.room.TypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.typeConverterGson
import kotlin.jvm.JvmStatic

object SimplePickupProviderListType {
    @JvmStatic
    @TypeConverter
    fun fromString(data: String?): List<SimplePickupProvider>? {
        // Null or blank text yields null without calling Gson.
        if (data.isNullOrBlank()) { return null }
        return typeConverterGson.fromJson(data, simplePickupProviderList)
    }

    @JvmStatic
    @TypeConverter
    fun toString(list: List<SimplePickupProvider>?): String? {
        // Empty lists are stored as null, so they read back as null.
        if (list.isNullOrEmpty()) { return null }
        return typeConverterGson.toJson(list)
    }
}
