/*
 * Names a mission's banner PNG file; empty means none.
 */
package com.dalralix.zombiesrunclient.content.missionwrapping;

import androidx.annotation.NonNull;

public class MissionBannerScript
{
	@NonNull
	public String pngFileName = "";
}
