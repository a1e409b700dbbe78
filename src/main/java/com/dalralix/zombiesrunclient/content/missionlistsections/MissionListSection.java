/*
 * Builds the runtime form of a mission list section, either from a section document or directly
 * from parts. The document constructor reads the script's metadata to derive the display color,
 * the wrapping ids of its entries, the display and authorization prerequisites and the story arc
 * mode. It then resolves the banner and each extended asset's images against that same document's
 * resources. A section built from parts has no race metadata, banner or assets, so its race
 * getters return null, its banner flowable is empty and its asset list is empty.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiesrunclient.content.ColorParser;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.zombiesrunclient.content.BitmapResource;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.Flowable;

public class MissionListSection
{
	/**
	 * Title, wrapping ids, color and story arc mode; getTitle and getMissionWrappingIds delegate
	 * here.
	 */
	private final MissionListSectionDetails mDetails;

	private final String identifier;

	/**
	 * Built from metadata.prerequisites; null when the script gives none.
	 */
	@Nullable
	private final Prerequisites mDisplayPrerequisites;
	/**
	 * Built from metadata.missionAuthorizationPrerequisites; null when the script gives none.
	 */
	@Nullable
	private final Prerequisites mAuthPrerequisites;

	// The virtual race part of a section (its metadata, banner, briefing and epilogue assets):
	// read from its document; a section built from parts has none.
	@Nullable
	private final SectionVrMetadataScript mVrMetadata;
	/**
	 * Emits one bitmap for the banner, or completes without items when there is none.
	 */
	@NonNull
	private final Flowable<BitmapResource> mBannerResource;
	@NonNull
	private final List<ExtendedAsset> mExtendedAssets;

	public MissionListSection(String identifier, Document<MissionListSectionScript> document)
	{
		this.identifier = identifier;
		final MissionListSectionScript sectionScript = document.getScript();
		final SectionMetadataScript metadata = sectionScript.metadata;

		int color = ColorParser.convertAssociatedColorStringToInt(metadata.associatedColor);
		// if conversion fails (0) fall back to hardcoded red
		if (color == 0)
			color = -4259840;

		// Each entry contributes its wrapping string in entry order, so this list has one id per
		// script entry, duplicates included.
		List<String> wrappingIds = MapperUtils.map(sectionScript.entries, new Mapper<WrappingEntryScript, String>()
		{
			@Override
			public String map(@NonNull WrappingEntryScript from)
			{
				return from.wrapping;
			}
		});

		PrerequisitesScript prerequisitesScript = metadata.prerequisites;
		mDisplayPrerequisites = (prerequisitesScript == null) ? null :
				PrerequisitesFactory.createPrerequisite(prerequisitesScript);

		PrerequisitesScript missionAuthorizationPrerequisitesScript = metadata.missionAuthorizationPrerequisites;
		mAuthPrerequisites = (missionAuthorizationPrerequisitesScript == null) ? null :
				PrerequisitesFactory.createPrerequisite(missionAuthorizationPrerequisitesScript);

		// An empty storyArcMode in the metadata becomes PROCEDURAL; any other text that matches no
		// mode makes this constructor call throw IllegalArgumentException.
		mDetails = new MissionListSectionDetails(wrappingIds, metadata.title, color, metadata.storyArcMode);

		// The banner and the assets' images are resources of this document, named in its script.
		mVrMetadata = sectionScript.vrMetadata;
		// The banner is looked up only when race metadata exists and names one; otherwise the
		// banner flowable stays empty.
		final FileHandle banner = (mVrMetadata == null || mVrMetadata.getBanner() == null) ? null : document.getResource(mVrMetadata.getBanner());
		mBannerResource = banner == null ? Flowable.<BitmapResource>empty() : Flowable.just(new BitmapResource(banner));
		// Category is optional and maps to null when absent, but type is always read; each image
		// name that is present becomes a one-item flowable of that document resource, and a
		// missing name gives null.
		mExtendedAssets = MapperUtils.map(sectionScript.extendedAssets, asset -> {
			final ExtendedAssetImageScript image = asset.getImage();
			final String thumbnail = image == null ? null : image.getThumbnailPngFileName();
			final String fullSize = image == null ? null : image.getFullSizePngFileName();
			return new ExtendedAsset(asset.getTitle(), asset.getCaption(),
					asset.getCategory() == null ? null : ExtendedAsset.CATEGORY.Companion.caseInsensitiveValueOf(asset.getCategory().getValue()),
					ExtendedAsset.TYPE.Companion.caseInsensitiveValueOf(asset.getType().getValue()), asset.getUrl(), asset.getYoutubeId(),
					thumbnail == null ? null : Flowable.just(document.getResource(thumbnail)),
					fullSize == null ? null : Flowable.just(document.getResource(fullSize)));
		});
	}

	/**
	 * Builds a section from ready-made parts; it has no race metadata, banner or extended assets.
	 */
	public MissionListSection(String identifier, Prerequisites displayPrerequisites, Prerequisites authPrerequisites,
			MissionListSectionDetails details)
	{
		this.identifier = identifier;
		mDisplayPrerequisites = displayPrerequisites;
		mAuthPrerequisites = authPrerequisites;
		mDetails = details;
		mVrMetadata = null;
		mBannerResource = Flowable.empty();
		mExtendedAssets = Collections.emptyList();
	}

	@Nullable
	public Prerequisites getAuthPrerequisites()
	{
		return mAuthPrerequisites;
	}

	public MissionListSectionDetails getDetails()
	{
		return mDetails;
	}

	@Nullable
	public Prerequisites getDisplayPrerequisites() {
		return mDisplayPrerequisites;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public String getTitle()
	{
		return mDetails.getTitle();
	}

	public List<String> getMissionWrappingIds()
	{
		return mDetails.getMissionWrappingIds();
	}

	@NonNull
	public Flowable<BitmapResource> getBannerResource()
	{
		return mBannerResource;
	}

	@NonNull
	public List<ExtendedAsset> getExtendedAssets()
	{
		return mExtendedAssets;
	}

	/**
	 * This and the race getters below return null when the section has no race metadata.
	 */
	@Nullable
	public String getCaption()
	{
		return mVrMetadata == null ? null : mVrMetadata.getCaption();
	}

	@Nullable
	public String getBriefingDescription()
	{
		return mVrMetadata == null ? null : mVrMetadata.getBriefingDescription();
	}

	@Nullable
	public String getPlayerCode()
	{
		return mVrMetadata == null ? null : mVrMetadata.getPlayerCode();
	}

	/**
	 * The race opens on this date; null for a section that is no race.
	 */
	@Nullable
	public Date getVrStartDate()
	{
		return mVrMetadata == null ? null : mVrMetadata.getVrStartDate();
	}

	@Nullable
	public Date getEpilogueStartDate()
	{
		return mVrMetadata == null ? null : mVrMetadata.getEpilogueStartDate();
	}

	@NonNull
	@Override
	public String toString()
	{
		return "<" + MissionListSection.class.getSimpleName() + " id " + identifier + ">";
	}
}
