/*
 * Wraps a PNG file name that is empty by default; toString returns it unchanged, so the object
 * prints as the bare file name.
 */
package com.dalralix.zombiesrunclient.content.common;

import androidx.annotation.NonNull;

public class IconFileNameScript
{
	@NonNull
	public String pngFileName = "";

	@NonNull
	@Override
	public String toString()
	{
		return pngFileName;
	}
}
