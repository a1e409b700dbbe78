/*
 * Looks up a MissionProgress snapshot for a given non-null mission code.
 */
package com.dalralix.gameengine.datasource;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.MissionProgress;

public interface ProgressProvider
{
	MissionProgress getMissionProgressSnapshot(
		@NonNull String missionCode
	);
}
