/*
 * Script for one article entry, carrying its text, image, display mode, icon, prerequisites and
 * link data.
 */
package com.dalralix.zombiesrunclient.content.articles;

import androidx.annotation.Nullable;

import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import java.util.List;

public class ArticleEntryScript extends Script
{
	public String body;
	public String displayMode;
	public String pngFileName;
	public String lead;
	public String title;
	public IconFileNameScript icon;
	public PrerequisitesScript prerequisites;
	/**
	 * Both link fields are annotated nullable. Entries in customURLs can be converted with
	 * ArticleCustomURL.createFromScript, which returns null for an unknown role.
	 */
	@Nullable
	public String destinationURL;
	@Nullable
	public List<ArticleCustomURLScript> customURLs;
}
