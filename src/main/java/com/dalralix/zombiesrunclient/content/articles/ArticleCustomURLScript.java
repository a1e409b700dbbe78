/*
 * Raw custom URL entry; all three strings default to empty, and an empty role matches no ROLE
 * value.
 */
package com.dalralix.zombiesrunclient.content.articles;

import androidx.annotation.NonNull;

public class ArticleCustomURLScript
{
	@NonNull
	public String domain = "";
	@NonNull
	public String path = "";
	@NonNull
	public String role = "";
}
