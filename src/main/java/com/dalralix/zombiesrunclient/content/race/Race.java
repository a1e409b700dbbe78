/*
 * Holds a race's post-run share title and caption and its prerequisites, read from an optional
 * race document or given directly. A missing document, script or metadata leaves both share texts
 * null and builds the prerequisites from a null script through the same factory.
 */
package com.dalralix.zombiesrunclient.content.race;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.prerequisites.PrerequisiteProvider;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory;

public class Race implements PrerequisiteProvider
{
	private final Prerequisites mPrerequisites;

	@Nullable
	private final String mPostRunShareTitle;
	@Nullable
	private final String mPostRunShareCaption;

	public Race(@Nullable Document<RaceScript> raceDoc)
	{
		// Each level may be null; the chain stops at the first null, so a document without a
		// script or metadata counts the same as no document.
		RaceScript raceScript = (raceDoc == null) ? null : raceDoc.getScript();
		RaceMetadataScript metadata = (raceScript == null) ? null : raceScript.metadata;

		if (metadata != null)
		{
			mPostRunShareTitle = metadata.postRunShareTitle;
			mPostRunShareCaption = metadata.postRunShareCaption;

			mPrerequisites = PrerequisitesFactory.createPrerequisite(metadata.prerequisites);
		}
		else
		{
			mPostRunShareTitle = null;
			mPostRunShareCaption = null;
			mPrerequisites = PrerequisitesFactory.createPrerequisite(null);
		}
	}

	/**
	 * Takes the values as given, with no null checks.
	 */
	public Race(String postRunShareTitle, String postRunShareCaption, Prerequisites prerequisites)
	{
		mPostRunShareTitle = postRunShareTitle;
		mPostRunShareCaption = postRunShareCaption;
		mPrerequisites = prerequisites;
	}
	
	@Nullable
	public String getPostRunShareCaption()
	{
		return mPostRunShareCaption;
	}

	@Nullable
	public String getPostRunShareTitle()
	{
		return mPostRunShareTitle;
	}

	@Override
	public Prerequisites getPrerequisites()
	{
		return mPrerequisites;
	}

	@NonNull
	@Override
	public String toString()
	{
		return "<" + Race.class.getSimpleName() + ":" + mPostRunShareTitle + ">";
	}
}
