/*
 * Raw gained-benefit entry: an optional icon and a title that defaults to an empty string rather
 * than null.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class MembershipLevelGainedBenefitsScript
{
	@Nullable
	public IconFileNameScript icon;
	@NonNull
	public String title = "";
}
