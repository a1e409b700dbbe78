/*
 * Lets Room store a list of artefact pickup scripts in one column by turning it into JSON and back
 * with the shared Gson instance.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedArtefactPickupScript
import kotlin.jvm.JvmStatic

object ArtefactPickupScriptListType {

    /*
        TypeConverter methods for use with Room, to support saving and loading of List<ScriptedArtefactPickupScript>
         */
    @TypeConverter
    @JvmStatic
    fun fromString(data: String): List<ScriptedArtefactPickupScript> {
        // The list type value gives Gson the element type, because the generic type argument is
        // erased at runtime.
        return typeConverterGson.fromJson<List<ScriptedArtefactPickupScript>>(data, artefactPickupScriptListType)
    }

    @TypeConverter
    @JvmStatic
    fun toString(list: List<ScriptedArtefactPickupScript>): String {
        return typeConverterGson.toJson(list)
    }
}
