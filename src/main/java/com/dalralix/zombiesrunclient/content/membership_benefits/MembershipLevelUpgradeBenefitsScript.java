/*
 * Raw upgrade-benefit entry: an optional icon, and a title and caption that both default to empty
 * strings.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class MembershipLevelUpgradeBenefitsScript
{
	@Nullable
	public IconFileNameScript icon;
	@NonNull
	public String title = "";
	@NonNull
	public String caption = "";
}
