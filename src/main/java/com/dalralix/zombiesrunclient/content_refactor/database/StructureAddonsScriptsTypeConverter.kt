package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.structures.StructureAddonsScript

/**
 * Room converter that stores a list of StructureAddonsScript as JSON text and rebuilds it through
 * structureAddonListType.
 */
public object StructureAddonsScriptsTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<StructureAddonsScript>
	{
		// If the stored text is JSON null, fromJson returns null and this cast throws.
		return typeConverterGson.fromJson(data, structureAddonListType) as List<StructureAddonsScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<StructureAddonsScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
