/*
 * Script of a mission list document, pairing the list's metadata with its section entries in
 * script order; both default to empty objects, so neither getter returns null.
 */
package com.dalralix.zombiesrunclient.content.missionlists;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.ArrayList;
import java.util.List;

public class MissionListScript extends Script
{
	@NonNull
	ListMetadataScript metadata = new ListMetadataScript();
	@NonNull
	List<ListSectionsScript> sections = new ArrayList<>();

	@NonNull
	public ListMetadataScript getMetadata()
	{
		return metadata;
	}

	@NonNull
	public List<ListSectionsScript> getSections()
	{
		return sections;
	}

	@Override
	@NonNull
	public String toString()
	{
		// Prints the title followed by the section list, each section shown by its name.
		return metadata.title + " sections " + sections;
	}
}
