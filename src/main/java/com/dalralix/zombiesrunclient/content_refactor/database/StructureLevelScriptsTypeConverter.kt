/*
 * Room converter that stores a list of StructureLevelScript as JSON text and rebuilds it through
 * structureLevelListType.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.structures.StructureLevelScript

public object StructureLevelScriptsTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<StructureLevelScript>
	{
		// If the stored text is JSON null, fromJson returns null and this cast throws.
		return typeConverterGson.fromJson(data, structureLevelListType) as List<StructureLevelScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<StructureLevelScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
