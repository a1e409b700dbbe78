/*
 * Room converter that stores a list of StoryDecisionScript as JSON text and rebuilds it through
 * storyDecisionScriptListType.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.mission.scripts.StoryDecisionScript

public object StoryDecisionScriptTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<StoryDecisionScript>
	{
		// The cast is unchecked. If the stored text is JSON null, fromJson returns null and the
		// cast throws.
		return typeConverterGson.fromJson(data, storyDecisionScriptListType) as List<StoryDecisionScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<StoryDecisionScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
