/*
 * Holds a mission wrapping's metadata: the mission name, its icon and banner file names and an
 * optional color string; its text form is the mission name.
 */
package com.dalralix.zombiesrunclient.content.missionwrapping;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class MissionWrappingMetadataScript
{
	@NonNull
	public String mission = "";

	@NonNull
	public IconFileNameScript icon = new IconFileNameScript();
	@NonNull
	public MissionBannerScript banner = new MissionBannerScript();
	public String associatedColor;

	@Override
	@NonNull
	public String toString()
	{
		return mission;
	}
}
