/*
 * Room converter that stores a list of ScriptedSupplyPickupScript as JSON text and rebuilds it
 * through the supplyPickupScript type token.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedSupplyPickupScript

public object SupplyPickupScriptListType
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<ScriptedSupplyPickupScript>
	{
		// If the stored text is JSON null, fromJson returns null and this cast throws.
		return typeConverterGson.fromJson(data, supplyPickupScript) as List<ScriptedSupplyPickupScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<ScriptedSupplyPickupScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
