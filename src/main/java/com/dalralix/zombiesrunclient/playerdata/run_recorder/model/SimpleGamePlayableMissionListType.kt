/*
 * Converts the run's mission list to and from a JSON string column using the shared
 * typeConverterGson.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.room.TypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.typeConverterGson
import com.dalralix.zombiesrunclient.playerdata.run_recorder.SimpleGamePlayableMission
import kotlin.jvm.JvmStatic

object SimpleGamePlayableMissionListType {
    @JvmStatic
    @TypeConverter
    fun fromString(data: String): List<SimpleGamePlayableMission> {
        // Uses the ArrayList token so Gson builds mission objects rather than generic maps.
        return typeConverterGson.fromJson(data, simpleGamePlayableMission)
    }

    @JvmStatic
    @TypeConverter
    fun toString(list: List<SimpleGamePlayableMission>): String {
        return typeConverterGson.toJson(list)
    }
}
