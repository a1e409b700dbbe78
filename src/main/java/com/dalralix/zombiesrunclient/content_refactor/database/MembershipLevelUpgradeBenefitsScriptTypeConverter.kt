/*
 * Room converter that stores a list of MembershipLevelUpgradeBenefitsScript as JSON text in one
 * column, using the shared typeConverterGson.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter

import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelUpgradeBenefitsScript

public object MembershipLevelUpgradeBenefitsScriptTypeConverter
{
	@JvmStatic
	@TypeConverter
	public fun fromString(data: String): List<MembershipLevelUpgradeBenefitsScript>
	{
		// membershipLevelUpgradeBenefitsListType makes Gson build an ArrayList of typed scripts.
		// If the stored text is JSON null, fromJson returns null and this cast throws.
		return typeConverterGson.fromJson(data, membershipLevelUpgradeBenefitsListType) as List<MembershipLevelUpgradeBenefitsScript>
	}

	@JvmStatic
	@TypeConverter
	public fun toString(list: List<MembershipLevelUpgradeBenefitsScript>): String
	{
		return typeConverterGson.toJson(list)
	}
}
