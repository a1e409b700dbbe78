/*
 * Holds a section's script metadata: title and story arc mode default to empty strings, while the
 * color and both prerequisites scripts have no default and may be null.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class SectionMetadataScript extends Script
{
	@NonNull
	public String title = "";
	@NonNull
	public String storyArcMode = "";
	public String associatedColor;
	public PrerequisitesScript prerequisites;
	public PrerequisitesScript missionAuthorizationPrerequisites;

	@Override
	@NonNull
	public String toString()
	{
		return title;
	}
}
