/*
 * Holds an artefact's name, caption, artwork file names and icon in package-private fields with
 * read-only getters, so code outside this package cannot assign them through the class.
 */
package com.dalralix.zombiesrunclient.content.artefact;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;

public class ArtefactScriptMetadata
{
	String name;
	String caption;
	ArtworkScript artwork;
	IconFileNameScript icon;

	public String getCaption()
	{
		return caption;
	}

	public String getName()
	{
		return name;
	}

	public ArtworkScript getArtwork()
	{
		return artwork;
	}

	public IconFileNameScript getIcon()
	{
		return icon;
	}


	/**
	 * Non-static inner class, so each instance belongs to an enclosing ArtefactScriptMetadata; it
	 * carries three PNG file names, one for each size.
	 */
	public class ArtworkScript
	{
		String fullSizePngFileName;
		String largeThumbnailPngFileName;
		String smallThumbnailPngFileName;

		public String getFullSizePngFileName()
		{
			return fullSizePngFileName;
		}

		public String getLargeThumbnailPngFileName()
		{
			return largeThumbnailPngFileName;
		}

		public String getSmallThumbnailPngFileName()
		{
			return smallThumbnailPngFileName;
		}

	}
}
