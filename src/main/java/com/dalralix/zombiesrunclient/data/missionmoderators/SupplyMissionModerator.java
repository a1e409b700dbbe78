/*
 * Builds supply-mission clip providers for distance or time runs and picks a random success scene
 * to play after completion. Both generators create a SupplyClipProvider from the mission, its
 * progress and its supply details. They differ only in the fixed-gap generator, which is built
 * from the run total and the setup's separation. canResume and hasFlexiblePrompts keep the
 * base-class behaviour.
 */
package com.dalralix.zombiesrunclient.data.missionmoderators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.FixedGapClipListItemGenerator;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.mission.details.SupplyDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.SupplyScene;
import com.dalralix.zombiesrunclient.content.mission.scenes.ZombieScene;
import com.dalralix.zombiesrunclient.data.clipproviders.SupplyClipProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;

import java.util.List;

public class SupplyMissionModerator extends MissionModerator {

	public SupplyMissionModerator(Mission mMission) {
		super(mMission);
	}

	@Override
	@Nullable
	public ClipProviderGenerator<Length, ZombieGameSetup> getDistanceBasedClipProvider() {
		return new ClipProviderGenerator<Length, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Length> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Length> totalLength) {
				// Unlike the radio and story providers, no prerequisites evaluator or setup is
				// passed here, only the spacing generator.
				return new SupplyClipProvider<>(
						mission,
						playableMission.getMissionProgress(),
						(SupplyDetails) mission.getMissionDetails(),
						FixedGapClipListItemGenerator.getForDistance(totalLength, gameSetup.getClipSeparationLength())
				);
			}
		};
	}

	@Override
	@Nullable
	public ClipProviderGenerator<Time, ZombieGameSetup> getTimeBasedClipProvider() {
		return new ClipProviderGenerator<Time, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Time> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Time> totalTime) {
				return new SupplyClipProvider<>(
						mission,
						playableMission.getMissionProgress(),
						(SupplyDetails) mission.getMissionDetails(),
						FixedGapClipListItemGenerator.getForTime(totalTime, gameSetup.getClipSeparationTime())
				);
			}
		};
	}

	@Override
	@Nullable
	public ZombieScene getPostCompletionScene() {
		final List<SupplyScene> successScenes = ((SupplyDetails) mission.getMissionDetails()).getSuccessScenes();

		if (successScenes.size() > 0) {
			// Math.random() returns a value in [0, 1), so the index stays between 0 and size-1,
			// and with one scene it is always 0. With three scenes the product lies in [0, 2): it
			// rounds to 0 below 0.5, to 2 from 1.5, and to 1 in between, so the middle scene comes
			// up half the time.
			return successScenes.get((int) Math.round(Math.random() * (successScenes.size() - 1)));
		}

		// An empty list of success scenes yields null.
		return null;
	}
}
