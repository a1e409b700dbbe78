/*
 * Article metadata holding only an icon, named defaultEntryIcon.
 */
package com.dalralix.zombiesrunclient.content.articles;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class ArticleMetadataScript
{
	public IconFileNameScript defaultEntryIcon;
}
