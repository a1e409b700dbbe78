/*
 * Supplies distance-based clip playback for race missions and marks them resumable and without
 * flexible prompts. The engine gets the generator from getDistanceBasedClipProvider and calls
 * generate, which builds a RaceClipProvider from the mission, its progress, its race details and
 * the setup's prerequisites evaluator.
 */
package com.dalralix.zombiesrunclient.data.missionmoderators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails;
import com.dalralix.zombiesrunclient.data.clipproviders.RaceClipProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;

public class RaceMissionModerator extends MissionModerator {
	public RaceMissionModerator(Mission mMission) {
		super(mMission);
	}

	@Override
	public boolean canResume() {
		return true;
	}

	@Override
	@Nullable
	public ClipProviderGenerator<Length, ZombieGameSetup> getDistanceBasedClipProvider() {
		// Each call returns a new provider, and totalLength is not used. The cast to RaceDetails
		// throws ClassCastException if the mission carries any other details type.
		return new ClipProviderGenerator<Length, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Length> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Length> totalLength) {
				return new RaceClipProvider(mission, playableMission.getMissionProgress(), (RaceDetails) mission.getMissionDetails(), gameSetup.getPrerequisitesEvaluator());
			}
		};
	}

	@Override
	public boolean hasFlexiblePrompts() {
		return false;
	}
}
