/*
 * Lets radio missions play against either distance or time. Each of the two generators builds a
 * RadioClipProvider from the same mission, progress, radio details and prerequisites evaluator,
 * and the two differ only in the fixed-gap generator that spaces clips across the total. The
 * engine picks a generator by the run's dimension and calls generate once the total and the setup
 * are known. Radio missions are marked resumable.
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
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails;
import com.dalralix.zombiesrunclient.data.clipproviders.RadioClipProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;

public class RadioMissionModerator extends MissionModerator {
	public RadioMissionModerator(Mission mMission) {
		super(mMission);
	}

	@Override
	public boolean canResume() {
		return true;
	}

	@Override
	@Nullable
	public ClipProviderGenerator<Length, ZombieGameSetup> getDistanceBasedClipProvider() {
		return new ClipProviderGenerator<Length, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Length> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Length> totalLength) {
				// Distance mode spaces clips using totalLength and the setup's clip separation
				// length. The provider's type argument is inferred as Length from the return type.
				return new RadioClipProvider<>(
						mission,
						playableMission.getMissionProgress(),
						(RadioDetails) mission.getMissionDetails(),
						gameSetup.getPrerequisitesEvaluator(),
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
				// Time mode mirrors the distance branch, using totalTime and the setup's
				// separation time instead. Any change to the shared arguments has to be made in
				// both methods to keep the two modes in step.
				return new RadioClipProvider<>(
						mission,
						playableMission.getMissionProgress(),
						(RadioDetails) mission.getMissionDetails(),
						gameSetup.getPrerequisitesEvaluator(),
						FixedGapClipListItemGenerator.getForTime(totalTime, gameSetup.getClipSeparationTime())
				);
			}
		};
	}
}
