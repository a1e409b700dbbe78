/*
 * Script entry for one ad scene; when audio is null, AdScene builds a scene with no audio asset.
 */
package com.dalralix.zombiesrunclient.content.ads;

import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript;

public class AdSceneScript extends Script
{
	public AudioAssetScript audio;
}
