/*
 * Holds a mission id, section id and list id that are fixed at construction, with equals, hashCode
 * and toString all depending on missionId alone.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.NonNull;

public class TargetMissionData
{
	private final String missionId;
	private final String listId;
	private final String sectionId;

	/**
	 * The arguments come in the order mission, section, list, which differs from the field order.
	 */
	public TargetMissionData(String missionId, String sectionId, String listId)
	{
		this.missionId = missionId;
		this.listId = listId;
		this.sectionId = sectionId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof TargetMissionData))
			return false;

		TargetMissionData other = ((TargetMissionData)o);
		// Two instances with the same missionId are equal even when their list or section ids
		// differ; a null missionId throws here and in hashCode.
		return missionId.equals(other.missionId);
	}

	public String getListId()
	{
		return listId;
	}

	public String getMissionId()
	{
		return missionId;
	}

	public String getSectionId()
	{
		return sectionId;
	}

	@Override
	public int hashCode()
	{
		return missionId.hashCode() * 53;
	}

	@NonNull
	@Override
	public String toString()
	{
		return "<" + TargetMissionData.class.getSimpleName() + ":" + missionId + ">";
	}
}
