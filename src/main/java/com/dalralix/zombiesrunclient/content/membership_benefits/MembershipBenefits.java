/*
 * Holder of the benefit sets for three membership levels (free, legacy and pro). The sets are
 * assigned once in the constructor and exposed through getters. Nothing here checks for null, so a
 * level passed as null is returned as null.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

public class MembershipBenefits
{
	private final MembershiplevelBenefits freeLevelBenefits;
	private final MembershiplevelBenefits legacyLevelBenefits;
	private final MembershiplevelBenefits proLevelBenefits;

	public MembershipBenefits(final MembershiplevelBenefits freeLevelBenefits, final MembershiplevelBenefits legacyLevelBenefits, final MembershiplevelBenefits proLevelBenefits)
	{
		this.freeLevelBenefits = freeLevelBenefits;
		this.legacyLevelBenefits = legacyLevelBenefits;
		this.proLevelBenefits = proLevelBenefits;
	}

	public MembershiplevelBenefits getFreeLevelBenefits()
	{
		return freeLevelBenefits;
	}

	public MembershiplevelBenefits getLegacyLevelBenefits()
	{
		return legacyLevelBenefits;
	}

	public MembershiplevelBenefits getProLevelBenefits()
	{
		return proLevelBenefits;
	}
}
