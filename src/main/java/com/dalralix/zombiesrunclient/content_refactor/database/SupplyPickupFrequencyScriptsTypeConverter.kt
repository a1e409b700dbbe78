/*
 * Room converter that stores a list of SupplyPickupFrequencyScript as JSON text and rebuilds it
 * through supplyPickupFrequencyListType.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.pickuptable.SupplyPickupFrequencyScript

public object SupplyPickupFrequencyScriptsTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<SupplyPickupFrequencyScript>
	{
		// If the stored text is JSON null, fromJson returns null and this cast throws.
		return typeConverterGson.fromJson(data, supplyPickupFrequencyListType) as List<SupplyPickupFrequencyScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<SupplyPickupFrequencyScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
