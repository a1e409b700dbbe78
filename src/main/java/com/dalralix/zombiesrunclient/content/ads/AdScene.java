/*
 * Builds the audio asset for one ad scene from its script entry, resolving the script's file name
 * to a resource through a document resource provider. Both constructors leave the asset null when
 * the script audio or the provider is missing, so callers of getAudioAsset must handle null.
 */
package com.dalralix.zombiesrunclient.content.ads;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.content.AudioAsset;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript;

public class AdScene
{
	@Nullable
	private final AudioAsset mAudioAsset;

	/**
	 * sceneScript must not be null, because it is dereferenced at once; only its audio field is
	 * read.
	 */
	public AdScene(@Nullable final DocumentResourceProvider documentResourceProvider, final AdSceneScript sceneScript)
	{
		final AudioAssetScript audioAssetScript = sceneScript.audio;

		// Both inputs are required: the duration comes from the script and the file handle comes
		// from the provider.
		if (audioAssetScript == null || documentResourceProvider == null)
			mAudioAsset = null;
		else
			mAudioAsset = new AudioAsset(sceneScript.audio.getDuration(), documentResourceProvider.getResource(sceneScript.audio.getFileName()));
	}

	public AdScene(@Nullable final DocumentResourceProvider documentResourceProvider, @Nullable final AudioAssetScript audioAssetScript)
	{
		if (audioAssetScript == null || documentResourceProvider == null)
			mAudioAsset = null;
		else
			mAudioAsset = new AudioAsset(audioAssetScript.getDuration(), documentResourceProvider.getResource(audioAssetScript.getFileName()));
	}

	@Nullable
	public AudioAsset getAudioAsset()
	{
		return mAudioAsset;
	}
}
