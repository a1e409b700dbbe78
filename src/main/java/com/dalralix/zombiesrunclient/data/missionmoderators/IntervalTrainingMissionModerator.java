/*
 * Builds the time-based clip provider for interval training missions and feeds it the activities
 * of the workout chosen in the game setup's interval settings. The engine gets a generator from
 * getTimeBasedClipProvider and calls generate once the playing mission and the setup are known.
 * The moderator also reports these missions as resumable and without flexible prompts.
 */
package com.dalralix.zombiesrunclient.data.missionmoderators;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;
import com.dalralix.zombiesrunclient.data.clipproviders.interval_training.IntervalTrainingClipProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController;

import java.util.List;

public class IntervalTrainingMissionModerator extends MissionModerator {
	public IntervalTrainingMissionModerator(Mission mMission) {
		super(mMission);
	}

	@Override
	public boolean canResume() {
		return true;
	}

	@Override
	public ClipProviderGenerator<Time, ZombieGameSetup> getTimeBasedClipProvider() {
		return new ClipProviderGenerator<Time, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Time> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Time> totalTime) {
				// The workout is read when generate runs, so a selection made after the generator
				// was created still counts. With no workout selected, the provider receives null
				// activities rather than an empty list.
				final IntervalTrainingWorkoutController workout = gameSetup.getIntervalSettings().getSelectedWorkout();
				final List activities = workout == null ? null : workout.getActivities();

				return new IntervalTrainingClipProvider(mission, playableMission.getMissionProgress(), (IntervalDetails) mission.getMissionDetails(), activities);
			}
		};
	}

	@Override
	public boolean hasFlexiblePrompts() {
		return false;
	}
}
