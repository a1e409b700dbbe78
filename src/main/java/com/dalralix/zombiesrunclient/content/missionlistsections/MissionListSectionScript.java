package com.dalralix.zombiesrunclient.content.missionlistsections;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.ArrayList;
import java.util.List;

/**
 * A section document: wrapping entries plus metadata, both non-null by default. toString reports
 * only the entry count.
 */
public class MissionListSectionScript extends Script
{
	@NonNull
	public List<WrappingEntryScript> entries = new ArrayList<>();
	@NonNull
	public SectionMetadataScript metadata = new SectionMetadataScript();
	/** The virtual race part; absent (null) for a section that is no race. */
	public SectionVrMetadataScript vrMetadata;
	/** The race's briefing and epilogue assets. */
	@NonNull
	public List<ExtendedAssetScript> extendedAssets = new ArrayList<>();

	@NonNull
	public List<WrappingEntryScript> getEntries()
	{
		return entries;
	}

	@Override
	@NonNull
	public String toString()
	{
		return metadata.title + " entry count " + entries.size();
	}
}
