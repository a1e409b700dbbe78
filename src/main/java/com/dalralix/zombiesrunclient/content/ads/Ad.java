/*
 * Builds an advert either from raw values or from a parsed advert document, and resolves artwork
 * and clip audio through the document's resource provider. The document constructor unpacks the
 * script's optional metadata into defaults (empty title, playOnce false) and passes them to the
 * main constructor. The main constructor maps the card mode string, looks up the icon and turns
 * each clip list into scenes that have audio. After construction, only the display mode changes,
 * through setDisplayMode.
 */
package com.dalralix.zombiesrunclient.content.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.prerequisites.PrerequisiteProvider;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory;
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript;
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData;

import java.util.ArrayList;
import java.util.List;

/**
 * An advert: the clips that may play before and in the middle of a story mission, and the card that may show
 * after the run.
 */
public class Ad implements PrerequisiteProvider
{
	/**
	 * What the card after the run offers.
	 */
	public enum AD_POST_RUN_CARD_MODE
	{
		/**
		 * Each mode's value is the string that the document's card mode text is matched against.
		 */
		NONE("none"), LINK("link"), SUBSCRIBE("subscribe");

		private final String value;

		AD_POST_RUN_CARD_MODE(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}

		/**
		 * Matching ignores case; a null or unknown value gives NONE.
		 */
		@NonNull
		public static AD_POST_RUN_CARD_MODE getEnum(@Nullable String value)
		{
			for (AD_POST_RUN_CARD_MODE mode : values())
			{
				// equalsIgnoreCase returns false for null, so a null value falls through to NONE.
				if (mode.value.equalsIgnoreCase(value)) return mode;
			}
			return NONE;
		}
	}

	@NonNull private final String identifier;
	@NonNull private final String title;
	@Nullable private final String caption;
	@Nullable private final String url;
	/**
	 * Null only when no mode string was given; any given string, even an unknown one, yields a
	 * mode.
	 */
	@Nullable private final AD_POST_RUN_CARD_MODE postRunDisplayMode;
	@Nullable private final FileHandle iconHandle;
	@NonNull private final Prerequisites prerequisites;
	private final boolean playOnce;
	@NonNull private final List<AdScene> preRollScenes;
	@NonNull private final List<AdScene> midRollScenes;
	@NonNull private CardAdapterData.DISPLAY_MODE displayMode = CardAdapterData.DISPLAY_MODE.CONDENSED;

	public Ad(@NonNull String identifier, @NonNull String title, @Nullable String caption, @Nullable String url,
			  @Nullable String postRunDisplayMode, @Nullable String artworkFileName, @NonNull Prerequisites prerequisites,
			  boolean playOnce, @NonNull List<AudioAssetScript> preRollScenes, @NonNull List<AudioAssetScript> midRollScenes,
			  @Nullable DocumentResourceProvider resourceProvider)
	{
		this.identifier = identifier;
		this.title = title;
		this.caption = caption;
		this.url = url;
		this.postRunDisplayMode = postRunDisplayMode == null ? null : AD_POST_RUN_CARD_MODE.getEnum(postRunDisplayMode);
		// An icon needs both an artwork name and a provider; if either is missing the icon stays
		// null.
		this.iconHandle = artworkFileName == null || resourceProvider == null ? null : resourceProvider.getResource(artworkFileName);
		this.prerequisites = prerequisites;
		this.playOnce = playOnce;
		// Scenes are resolved once here, and the getters return these same lists.
		this.preRollScenes = scenes(resourceProvider, preRollScenes);
		this.midRollScenes = scenes(resourceProvider, midRollScenes);
	}

	/**
	 * An advert as its document describes it; a document without metadata gives an untitled advert that plays
	 * its clips whenever asked.
	 */
	public Ad(@NonNull String uniqueId, @NonNull Document<AdScript> document)
	{
		// The script is read once and passed on, so the metadata checks below all use that one
		// value.
		this(uniqueId, document.getScript(), document);
	}

	private Ad(String uniqueId, AdScript script, Document<AdScript> document)
	{
		// The document itself serves as the resource provider for the icon and the clip audio.
		this(uniqueId,
				script.metadata == null ? "" : script.metadata.title,
				script.metadata == null ? null : script.metadata.caption,
				script.metadata == null ? null : script.metadata.url,
				script.metadata == null ? null : script.metadata.postRunCardMode,
				script.metadata == null || script.metadata.icon == null ? null : script.metadata.icon.pngFileName,
				PrerequisitesFactory.createPrerequisite(script.metadata == null ? null : script.metadata.prerequisites),
				script.metadata != null && script.metadata.playOnce,
				audio(script.preRollClips),
				audio(script.midRollClips),
				document);
	}

	/**
	 * Keeps each clip's audio script, in order. A missing clip list gives an empty list, so the
	 * scene lists are never null.
	 */
	private static List<AudioAssetScript> audio(@Nullable List<AdSceneScript> clips)
	{
		List<AudioAssetScript> result = new ArrayList<>();
		if (clips != null)
		{
			for (AdSceneScript clip : clips) result.add(clip.audio);
		}
		return result;
	}

	/**
	 * Clips without audio are left out.
	 */
	private static List<AdScene> scenes(@Nullable DocumentResourceProvider resourceProvider, List<AudioAssetScript> audio)
	{
		List<AdScene> result = new ArrayList<>();
		for (AudioAssetScript script : audio)
		{
			AdScene scene = new AdScene(resourceProvider, script);
			// A clip counts only when its scene has an audio asset. For example, three clips of
			// which one has a null getAudioAsset give two scenes.
			if (scene.getAudioAsset() != null) result.add(scene);
		}
		return result;
	}

	@Nullable
	public FileHandle getActualIconHandle()
	{
		return iconHandle;
	}

	@Nullable
	public String getCaption()
	{
		return caption;
	}

	@NonNull
	public CardAdapterData.DISPLAY_MODE getDisplayMode()
	{
		return displayMode;
	}

	@NonNull
	public String getIdentifier()
	{
		return identifier;
	}

	@Nullable
	public String getLead()
	{
		// The lead is the caption; both getters return the same value.
		return caption;
	}

	@NonNull
	public List<AdScene> getMidRollScenes()
	{
		// The stored list is returned directly, so callers share it with the advert.
		return midRollScenes;
	}

	@Nullable
	public AD_POST_RUN_CARD_MODE getPostRunDisplayMode()
	{
		return postRunDisplayMode;
	}

	@NonNull
	public List<AdScene> getPreRollScenes()
	{
		return preRollScenes;
	}

	@NonNull
	@Override
	public Prerequisites getPrerequisites()
	{
		return prerequisites;
	}

	@NonNull
	public String getTitle()
	{
		return title;
	}

	@Nullable
	public String getUrl()
	{
		return url;
	}

	public boolean isPlayOnce()
	{
		return playOnce;
	}


	/**
	 * Changes how card views show this advert. It starts as CONDENSED, and this is the only state
	 * that changes after construction.
	 */
	public void setDisplayMode(@NonNull CardAdapterData.DISPLAY_MODE displayMode)
	{
		this.displayMode = displayMode;
	}
}
