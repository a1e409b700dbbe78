/*
 * Converts an ArticleCustomURLScript into a typed custom URL by matching its role string against a
 * fixed enum. createFromScript returns null for an unrecognised role, so such entries are dropped
 * rather than kept with a null role.
 */
package com.dalralix.zombiesrunclient.content.articles;

import androidx.annotation.Nullable;

public class ArticleCustomURL
{

	public enum ROLE
	{
		VirtualRaceSignup("virtualRaceSignUp");

		private String key;
		ROLE(String key)
		{
			this.key = key;
		}

		public String getValue()
		{
			return this.key;
		}

		/**
		 * Linear, case-insensitive scan, so "VIRTUALRACESIGNUP" also maps to VirtualRaceSignup. A
		 * null or empty key matches nothing and returns null.
		 */
		@Nullable
		static public ROLE getEnum(final String key)
		{
			for (final ROLE role : ROLE.values())
			{
				if (role.getValue().equalsIgnoreCase(key))
					return role;
			}

			return null;
		}
	}

	String path;
	String domain;
	ROLE role;

	/**
	 * Private: instances come only from createFromScript, which guarantees a non-null role.
	 */
	private ArticleCustomURL(final String path, final String domain, final ROLE role)
	{
		this.path = path;
		this.domain = domain;
		this.role = role;
	}

	public String getDomain()
	{
		return domain;
	}

	public String getPath()
	{
		return path;
	}

	public ROLE getRole()
	{
		return role;
	}

	@Nullable
	static public ArticleCustomURL createFromScript(final ArticleCustomURLScript articleCustomURLScript)
	{
		final String path = articleCustomURLScript.path;
		final String domain = articleCustomURLScript.domain;
		final ROLE role = ROLE.getEnum(articleCustomURLScript.role);

		if (role == null)
			return null;

		return new ArticleCustomURL(path, domain, role);
	}

}
