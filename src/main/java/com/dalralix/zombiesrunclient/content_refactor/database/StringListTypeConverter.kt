/*
 * Room converter that stores a List<String> as a JSON array, for example ["a","b"], and parses it
 * back through stringListType.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

public object StringListTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<String>
	{
		return typeConverterGson.fromJson(data, stringListType) as List<String>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<String>): String
	{
		return typeConverterGson.toJson(list)
	}
}
