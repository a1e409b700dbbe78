/*
 * Room converter that keeps one Prerequisites object as JSON text in a column and parses it back,
 * using the shared Gson and preqType.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.coreutils.prerequisites.Prerequisites

public object PrerequisitesTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): Prerequisites
	{
		// Gson fills the Prerequisites fields by reflection. JSON fields with no matching field
		// are ignored.
		return typeConverterGson.fromJson(data, preqType)
	}

	@JvmStatic
	@TypeConverter
	public fun toString(prerequisite: Prerequisites): String
	{
		return typeConverterGson.toJson(prerequisite)
	}
}
