package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript
import kotlin.jvm.JvmStatic

object AudioAssetScriptListTypeConverter {

    /*
        TypeConverter methods for use with Room, to support saving and loading of List<AudioAssetScript>
     */
    @TypeConverter
    @JvmStatic
    fun fromString(data: String): List<AudioAssetScript> {
        // The stored JSON is read back using audioAssetScriptListType, because Gson cannot recover
        // the List element type on its own.
        return typeConverterGson.fromJson<List<AudioAssetScript>>(data, audioAssetScriptListType)
    }

    @TypeConverter
    @JvmStatic
    fun toString(list: List<AudioAssetScript>): String {
        return typeConverterGson.toJson(list)
    }


}
