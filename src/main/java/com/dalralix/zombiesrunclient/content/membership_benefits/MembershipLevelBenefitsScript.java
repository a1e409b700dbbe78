/*
 * Raw benefits for one level: a title and a list for gained benefits, and a title and a list for
 * upgrade benefits, all nullable; MembershiplevelBenefits keeps a null list as null.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import androidx.annotation.Nullable;

import java.util.List;

public class MembershipLevelBenefitsScript
{
	@Nullable
	public String gainedBenefitsTitle;
	@Nullable
	public List<MembershipLevelGainedBenefitsScript> gainedBenefits;
	@Nullable
	public String upgradeBenefitsTitle;
	@Nullable
	public List<MembershipLevelUpgradeBenefitsScript> upgradeBenefits;
}
