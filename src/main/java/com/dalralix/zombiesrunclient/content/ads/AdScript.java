/*
 * Ad script holding lists of mid-roll and pre-roll scene scripts plus metadata, all exposed as
 * plain public fields.
 */
package com.dalralix.zombiesrunclient.content.ads;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.List;

public class AdScript extends Script
{
	public List<AdSceneScript> midRollClips;
	public List<AdSceneScript> preRollClips;
	public AdScriptMetadata metadata;
}
