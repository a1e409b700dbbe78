/*
 * Resolves one upgrade-benefit script into a title, a caption and an optional icon file handle, in
 * the same way as the gained-benefit type but with an added caption.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class MembershipLevelUpgradeBenefits
{
	private final String title;
	private final String caption;
	@Nullable
	private final FileHandle icon;

	/**
	 * The icon is resolved only when the script has one; otherwise it stays null and the provider
	 * is not called. Title and caption are taken straight from the script, so both start as empty
	 * strings when the script never set them.
	 */
	public MembershipLevelUpgradeBenefits(final MembershipLevelUpgradeBenefitsScript upgradeBenefitsScript, @NonNull final DocumentResourceProvider documentResourceProvider)
	{
		this.title = upgradeBenefitsScript.title;
		this.caption = upgradeBenefitsScript.caption;

		final IconFileNameScript iconFileNameScript = upgradeBenefitsScript.icon;
		this.icon = iconFileNameScript == null ? null : documentResourceProvider.getResource(iconFileNameScript.pngFileName);
	}

	public String getCaption()
	{
		return caption;
	}

	@Nullable
	public FileHandle getIcon()
	{
		return icon;
	}

	public String getTitle()
	{
		return title;
	}
}
