/*
 * Room converter that stores a list of MembershipLevelGainedBenefitsScript as JSON text in one
 * column, using the shared typeConverterGson.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelGainedBenefitsScript

public object MembershipLevelGainedBenefitsScriptTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<MembershipLevelGainedBenefitsScript>
	{
		// membershipLevelGainedBenefitsListType makes Gson build an ArrayList of typed scripts. If
		// the stored text is JSON null, fromJson returns null and this cast throws.
		return typeConverterGson.fromJson(data, membershipLevelGainedBenefitsListType) as List<MembershipLevelGainedBenefitsScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<MembershipLevelGainedBenefitsScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
