/*
 * Top-level article document: a list of article entry scripts plus shared metadata.
 */
package com.dalralix.zombiesrunclient.content.articles;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.List;

public class ArticleScript extends Script
{
	public List<ArticleEntryScript> articles;
	public ArticleMetadataScript metadata;
}
