/*
 * Holds one section name from a mission list script, empty by default; its text form is that name.
 */
package com.dalralix.zombiesrunclient.content.missionlists;

import androidx.annotation.NonNull;

public class ListSectionsScript
{
	@NonNull
	String section = "";

	@NonNull
	public String getSection()
	{
		return section;
	}

	@Override
	@NonNull
	public String toString()
	{
		return section;
	}
}
