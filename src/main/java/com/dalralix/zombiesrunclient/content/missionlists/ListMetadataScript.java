/*
 * Holds a mission list's metadata as read from its script: a title, a banner file name and a
 * default entry icon, each with a non-null default, plus an optional caption, authorization
 * prerequisites script and radio mission; both text forms return the title.
 */
package com.dalralix.zombiesrunclient.content.missionlists;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class ListMetadataScript
{
	public String caption;
	@NonNull
	public String title = "";
	@NonNull
	public String bannerFileName = "";
	@NonNull
	public IconFileNameScript defaultEntryIcon = new IconFileNameScript();

	public PrerequisitesScript missionAuthorizationPrerequisites;

	public String radioMission;

	@NonNull
	public String getTitle()
	{
		return title;
	}

	@Override
	@NonNull
	public String toString()
	{
		return title;
	}
}
