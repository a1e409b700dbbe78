/*
 * Supplies the engine with the clip provider for airdrop missions, measured in AirdropLength, and
 * marks these missions as resumable and without flexible prompts. The engine calls
 * getAirdropClipProvider to get a generator, then calls generate on it with the playing mission
 * and the game setup. That call builds an AirdropClipProvider over the mission's progress.
 */
package com.dalralix.zombiesrunclient.data.missionmoderators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.mission_moderators.ClipProviderGenerator;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.zombiesrunclient.content.mission.details.AirdropDetails;
import com.dalralix.zombiesrunclient.data.clipproviders.AirdropClipProvider;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup;

public class AirdropMissionModerator extends MissionModerator {

	public AirdropMissionModerator(Mission mMission) {
		super(mMission);
	}

	@Override
	public boolean canResume() {
		return true;
	}

	@Override
	@Nullable
	public ClipProviderGenerator<AirdropLength, ZombieGameSetup> getAirdropClipProvider() {
		// Each generate call builds a new provider and ignores totalLength. The cast throws
		// ClassCastException unless the mission holds AirdropDetails.
		return new ClipProviderGenerator<AirdropLength, ZombieGameSetup>() {
			@NonNull
			@Override
			public ClipProvider<AirdropLength> generate(@NonNull GamePlayableMission playableMission, @NonNull ZombieGameSetup gameSetup, Scalar<AirdropLength> totalLength) {
				return new AirdropClipProvider(mission, playableMission.getMissionProgress(), (AirdropDetails) mission.getMissionDetails(), gameSetup);
			}
		};
	}

	@Override
	public boolean hasFlexiblePrompts() {
		return false;
	}
}
