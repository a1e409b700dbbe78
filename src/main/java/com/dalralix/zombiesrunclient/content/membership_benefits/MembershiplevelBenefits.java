/*
 * Builds the display form of one membership level's benefits from its raw script lists. Each
 * gained and upgrade script is passed through MapperUtils.map into a resolved benefit object that
 * fetches its icon from the shared resource provider. Titles pass through unchanged. A null script
 * list gives a null list, which is distinct from an empty one, so callers must check for both.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;

import java.util.List;

public class MembershiplevelBenefits
{
	@Nullable
	private final List<MembershipLevelGainedBenefits> gainedBenefits;
	@Nullable
	private final String gainedBenefitsTitle;
	@Nullable
	private final List<MembershipLevelUpgradeBenefits> upgradeBenefits;
	@Nullable
	private final String upgradeBenefitsTitle;

	public MembershiplevelBenefits(@Nullable final String gainedBenefitsTitle, @Nullable final List<MembershipLevelGainedBenefitsScript> gainedBenefitsScripts, @Nullable final String upgradeBenefitsTitle, @Nullable final List<MembershipLevelUpgradeBenefitsScript> upgradeBenefitsScripts, final DocumentResourceProvider resourceProvider)
	{
		this.gainedBenefitsTitle = gainedBenefitsTitle;
		// Each Mapper creates a new resolved benefit for every script it is given and passes it
		// the same captured resourceProvider. That provider must be non-null whenever any entry
		// has an icon, because the benefit constructors call it. For example, two gained scripts
		// with icons lead to two getResource calls.
		this.gainedBenefits = gainedBenefitsScripts == null ? null : MapperUtils.map(gainedBenefitsScripts, new Mapper<MembershipLevelGainedBenefitsScript, MembershipLevelGainedBenefits>()
		{
			@Override
			@NonNull
			public MembershipLevelGainedBenefits map(@NonNull final MembershipLevelGainedBenefitsScript script)
			{
				return new MembershipLevelGainedBenefits(script, resourceProvider);
			}
		});
		this.upgradeBenefitsTitle = upgradeBenefitsTitle;
		// Upgrade benefits are mapped in the same way; a null upgradeBenefitsScripts leaves
		// upgradeBenefits null, even when a title was given.
		this.upgradeBenefits = upgradeBenefitsScripts == null ? null : MapperUtils.map(upgradeBenefitsScripts, new Mapper<MembershipLevelUpgradeBenefitsScript, MembershipLevelUpgradeBenefits>()
		{
			@Override
			@NonNull
			public MembershipLevelUpgradeBenefits map(@NonNull final MembershipLevelUpgradeBenefitsScript script)
			{
				return new MembershipLevelUpgradeBenefits(script, resourceProvider);
			}
		});
	}

	@Nullable
	public List<MembershipLevelGainedBenefits> getGainedBenefits()
	{
		return gainedBenefits;
	}

	@Nullable
	public String getGainedBenefitsTitle()
	{
		return gainedBenefitsTitle;
	}

	@Nullable
	public List<MembershipLevelUpgradeBenefits> getUpgradeBenefits()
	{
		return upgradeBenefits;
	}

	@Nullable
	public String getUpgradeBenefitsTitle()
	{
		return upgradeBenefitsTitle;
	}
}
