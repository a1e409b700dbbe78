/*
 * Resolves one gained-benefit script into its title plus an icon file handle fetched from the
 * document resource provider.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class MembershipLevelGainedBenefits
{
	private final String title;
	@Nullable
	private final FileHandle icon;

	/**
	 * The icon is looked up by its PNG file name only when the script has an icon; otherwise it
	 * stays null and the provider is not called. The title is copied as it is, so it is an empty
	 * string when the script never set it.
	 */
	public MembershipLevelGainedBenefits(final MembershipLevelGainedBenefitsScript gainedBenefitsScript, @NonNull final DocumentResourceProvider documentResourceProvider)
	{
		this.title = gainedBenefitsScript.title;

		final IconFileNameScript iconFileNameScript = gainedBenefitsScript.icon;
		this.icon = iconFileNameScript == null ? null : documentResourceProvider.getResource(iconFileNameScript.pngFileName);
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
