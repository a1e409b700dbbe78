/*
 * Converts a single nullable pickup provider to and from JSON text via typeConverterGson.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.room.TypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.typeConverterGson
import kotlin.jvm.JvmStatic

object SimplePickupProviderType {
    @JvmStatic
    @TypeConverter
    fun fromString(data: String?): SimplePickupProvider? {
        // Null or blank text yields null; otherwise the simplePickupProvider token selects the
        // target class.
        if (data.isNullOrBlank()) { return null }
        return typeConverterGson.fromJson(data, simplePickupProvider)
    }

    @JvmStatic
    @TypeConverter
    fun toString(provider: SimplePickupProvider?): String? {
        // A null provider stays a null column.
        if (provider == null) { return null }
        return typeConverterGson.toJson(provider)
    }
}
