/*
 * Holds a section's title, wrapping ids, color and story arc mode, parsing the mode from its
 * script text once at construction.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections;

import androidx.annotation.NonNull;

import java.util.List;

public class MissionListSectionDetails
{
	private final String mTitle;
	private final List<String> mMissionWrappingIds;
	private final int mColor;

	@NonNull
	private final STORY_ARC_MODE storyArcMode;

	public enum STORY_ARC_MODE
	{
		PROCEDURAL("procedural"), SEQUENTIAL("sequential");

		private final String key;

		STORY_ARC_MODE(String key)
		{
			this.key = key;
		}

		/**
		 * Compares keys ignoring case, so "Sequential" gives SEQUENTIAL; text matching no key,
		 * null included, throws IllegalArgumentException.
		 */
		@NonNull
		public static STORY_ARC_MODE getEnum(String value)
		{
			for (STORY_ARC_MODE v : values())
			{
				if (v.getValue().equalsIgnoreCase(value))
					return v;
			}
			throw new IllegalArgumentException();
		}

		public String getValue()
		{
			return key;
		}
	}

	public MissionListSectionDetails(List<String> missionWrappingIds, String title, int color, String storyArcModeEnumString)
	{
		mMissionWrappingIds = missionWrappingIds;
		mTitle = title;
		mColor = color;
		// An empty string defaults to PROCEDURAL; a null string throws NullPointerException on
		// equals before that check.
		storyArcMode = storyArcModeEnumString.equals("") ? STORY_ARC_MODE.PROCEDURAL : STORY_ARC_MODE.getEnum(storyArcModeEnumString);
	}

	public int getColor()
	{
		return mColor;
	}

	public List<String> getMissionWrappingIds()
	{
		return mMissionWrappingIds;
	}

	@NonNull
	public STORY_ARC_MODE getStoryArcMode()
	{
		return storyArcMode;
	}

	public String getTitle()
	{
		return mTitle;
	}
}
