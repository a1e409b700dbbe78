/*
 * Drives story missions. The distance and time generators both go through one helper that builds a
 * StoryClipProvider, and that helper attaches the setup's advert only when the mission is first in
 * its queue sequence. getEstimator builds the story's clip sequence from a progress snapshot,
 * without a playing mission, and hands it to a FixedGapEstimator. Whether a decision is required
 * is read from the mission once, at construction.
 */
package com.dalralix.zombiesrunclient.data.missionmoderators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.MissionQueueMarker;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.Estimator;
import com.dalralix.gameengine.datasource.FixedGapClipListItemGenerator;
import com.dalralix.gameengine.datasource.FixedGapEstimator;
import com.dalralix.gameengine.datasource.ProgressProvider;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.gameengine.transport.ClipSpacingSettings;
import com.dalralix.gameengine.transport.GameSettings;
import com.dalralix.zombiesrunclient.content.ads.Ad;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails;
import com.dalralix.zombiesrunclient.data.clipproviders.StoryClipProvider;
import com.dalralix.zombiesrunclient.data.clipproviders.StorySequenceProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;

public class StoryMissionModerator extends MissionModerator {

	/**
	 * Copied from the mission in the constructor and returned by requiresDecision, so later
	 * changes on the mission are not seen here.
	 */
	private final boolean mRequiresDecision;

	public StoryMissionModerator(@NonNull ZombieMission mission) {
		super(mission);
		mRequiresDecision = mission.requiresDecision();
	}

	/**
	 * Shared by both dimensions, so distance and time runs get the same story wiring and differ
	 * only in the clip spacing generator. The mission's details must be StoryDetails, or the cast
	 * throws ClassCastException.
	 */
	private <T extends Dimension> StoryClipProvider<T> getClipProviderWithGenerator(GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, @NonNull FixedGapClipListItemGenerator<T> generator) {
		// An advert is requested from the setup only for the first mission in a sequence. Every
		// later mission passes null to the provider.
		@Nullable final Ad advert = playableMission.getMarker().isFirstInSequence() ? gameSetup.getAdvert() : null;

		return new StoryClipProvider<>(
				mission,
				playableMission.getMarker(),
				playableMission.getMissionProgress(),
				(StoryDetails) mission.getMissionDetails(),
				gameSetup,
				advert,
				generator
		);
	}

	@Override
	@Nullable
	public ClipProviderGenerator<Length, ZombieGameSetup> getDistanceBasedClipProvider() {
		return new ClipProviderGenerator<Length, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<Length> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<Length> totalLength) {
				return getClipProviderWithGenerator(
						playableMission,
						gameSetup,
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
				return getClipProviderWithGenerator(
						playableMission,
						gameSetup,
						FixedGapClipListItemGenerator.getForTime(totalTime, gameSetup.getClipSeparationTime())
				);
			}
		};
	}

	@Override
	public Estimator getEstimator(@NonNull GameSettings gameSettings, @NonNull ProgressProvider progressProvider, @NonNull PrerequisitesEvaluator prerequisitesEvaluator, ClipSpacingSettings clipSpacing) {
		// No playing mission is available here, so a freshly built MissionQueueMarker with fixed
		// flags is used where the clip providers use the playing mission's marker. Progress comes
		// from a snapshot looked up by the mission identifier.
		final StorySequenceProvider sequenceProvider = new StorySequenceProvider(
				mission,
				new MissionQueueMarker(true, false),
				progressProvider.getMissionProgressSnapshot(mission.getIdentifier()),
				(StoryDetails) mission.getMissionDetails(),
				prerequisitesEvaluator,
				gameSettings,
				null
		);

		// The sequence is computed once here, and the estimator combines it with clipSpacing and
		// the mission's endless flag.
		return new FixedGapEstimator(sequenceProvider.getSequence(), clipSpacing, mission.isEndless());
	}

	@Override
	public boolean requiresDecision() {
		return mRequiresDecision;
	}

	@Override
	public boolean canResume() {
		return true;
	}
}
