/*
 * Race metadata from its script: the share title defaults to empty, while the share caption and
 * prerequisites may be null.
 */
package com.dalralix.zombiesrunclient.content.race;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class RaceMetadataScript
{
	@NonNull
	public String postRunShareTitle = "";
	@Nullable
	public String postRunShareCaption;

	@Nullable
	public PrerequisitesScript prerequisites;
}
