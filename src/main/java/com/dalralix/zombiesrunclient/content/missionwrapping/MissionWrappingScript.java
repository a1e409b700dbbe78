/*
 * Script of a mission wrapping document, whose metadata defaults to an empty object.
 */
package com.dalralix.zombiesrunclient.content.missionwrapping;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

public class MissionWrappingScript extends Script
{
	@NonNull
	public MissionWrappingMetadataScript metadata = new MissionWrappingMetadataScript();

	@Override
	@NonNull
	public String toString()
	{
		// Shows whether icon and banner are named, as true when their file name is non-empty.
		return metadata.mission + " icon: " + !metadata.icon.pngFileName.equals("") + " banner: " + !metadata.banner.pngFileName.equals("");
	}
}
