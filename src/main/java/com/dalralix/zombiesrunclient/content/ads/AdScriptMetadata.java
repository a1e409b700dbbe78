/*
 * Metadata for an ad script: title defaults to an empty string and playOnce to false, while
 * caption, url, postRunCardMode and prerequisites are annotated nullable and stay null unless set.
 */
package com.dalralix.zombiesrunclient.content.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class AdScriptMetadata
{
	@NonNull
	public String title = "";
	public IconFileNameScript icon;
	@Nullable
	public String caption;
	@Nullable
	public String url;
	public boolean playOnce = false;
	@Nullable
	public String postRunCardMode;
	@Nullable
	public PrerequisitesScript prerequisites;
}
