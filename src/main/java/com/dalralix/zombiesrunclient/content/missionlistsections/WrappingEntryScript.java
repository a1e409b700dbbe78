/*
 * Holds one section entry's wrapping id, which the section collects into its wrapping id list.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections;

import androidx.annotation.NonNull;

public class WrappingEntryScript
{
	@NonNull
	String wrapping = "";

	@NonNull
	public String getWrapping()
	{
		return wrapping;
	}

	@Override
	@NonNull
	public String toString()
	{
		return wrapping;
	}
}
