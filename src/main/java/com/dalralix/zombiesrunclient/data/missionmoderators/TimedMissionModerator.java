/*
 * Provides time-based clip playback for timed missions and marks them resumable and without
 * flexible prompts. getTimeBasedClipProvider returns a generator. When the engine calls generate,
 * it builds a TimedClipProvider from the mission, the playing mission's progress, the timed
 * details and the setup's prerequisites evaluator.
 */
package com.dalralix.zombiesrunclient.data.missionmoderators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.mission.details.TimedDetails;
import com.dalralix.zombiesrunclient.data.clipproviders.TimedClipProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;

public class TimedMissionModerator extends MissionModerator {
	public TimedMissionModerator(Mission mMission) {
		super(mMission);
	}

	@Override
	public boolean canResume() {
		return true;
	}

	@Override
	@Nullable
	public ClipProviderGenerator<Time, ZombieGameSetup> getTimeBasedClipProvider() {
		// Unlike the fixed-gap moderators, this one ignores totalTime. The cast throws
		// ClassCastException if the mission's details are not TimedDetails.
		return new ClipProviderGenerator<Time, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Time> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Time> totalTime) {
				return new TimedClipProvider(mission, playableMission.getMissionProgress(), (TimedDetails) mission.getMissionDetails(), gameSetup.getPrerequisitesEvaluator());
			}
		};
	}

	@Override
	public boolean hasFlexiblePrompts() {
		return false;
	}
}
