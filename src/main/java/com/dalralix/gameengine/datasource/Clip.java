/*
 * Describes one playable clip: its type, code, mission, title, audio and optional scene data. The
 * three constructors fill different subsets of the fields. The scene constructor takes pickups,
 * chase delay, audio and code from a Scene and fixes the type to NORMAL_SCENE. The constructor
 * that takes the type and an audio asset leaves the code empty and has no pickups. The artwork
 * constructor adds a caption and artwork but drops the pickup table. Only the scene constructor
 * can set completesMission to true.
 */
package com.dalralix.gameengine.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.gameengine.content.AudioAsset;
import com.dalralix.gameengine.content.PickupTable;
import com.dalralix.gameengine.content.Scene;
import com.dalralix.gameengine.content.ScriptedCollectable;
import com.dalralix.gameengine.data.ClipType;
import com.dalralix.gameengine.data.Mission;

import java.util.Collections;
import java.util.List;

public class Clip
{
	private final ClipType             clipType;
	private final String               clipCode;
	// used by both artwork and scene clips
	private final Mission              mission;
	private final String               title;
	// caption optional for artwork clips, non-existent for scene clips
	@Nullable private       String         caption;
	// artwork optional for artwork clips, non-existent for scene clips
	@Nullable private       FileHandle     artwork;
	// pickup table optional for scenes, non-existent for artwork clips
	@Nullable private final PickupTable    pickupTable;
	private final           AudioAsset     audio;
	private final           List<ScriptedCollectable> pickups;
	private final           Double                    triggerChaseAfterDelay;
	private final           boolean                   completesMission;

	/**
	 * Caption and artwork are not assigned here, so they stay null for scene clips.
	 */
	public Clip(@NonNull Mission mission,
	            @NonNull Scene scene,
	            @Nullable PickupTable pickupTable,
	            @NonNull String title,
	            boolean completesMission)
	{
		this.mission = mission;
		this.pickupTable = pickupTable;
		this.title = title;
		this.pickups = scene.getPickups();
		this.triggerChaseAfterDelay = scene.getTriggerChaseAfterDelay();
		this.audio = scene.getAudioAsset();
		this.clipCode = scene.getIdentifier();
		this.clipType = ClipType.NORMAL_SCENE;
		this.completesMission = completesMission;
	}

	public boolean doesCompleteMission()
	{
		return completesMission;
	}

	@Nullable public FileHandle getArtwork()
	{
		return artwork;
	}

	@NonNull public AudioAsset getAudio()
	{
		return audio;
	}

	@Nullable public String getCaption()
	{
		return caption;
	}

	@NonNull public String getClipCode()
	{
		return clipCode;
	}

	@NonNull public ClipType getClipType()
	{
		return clipType;
	}

	@NonNull public Mission getMission()
	{
		return mission;
	}

	@Nullable public PickupTable getPickupTable()
	{
		return pickupTable;
	}

	@NonNull public List<ScriptedCollectable> getPickups()
	{
		return pickups;
	}

	@NonNull public String getTitle()
	{
		return title;
	}

	/**
	 * This is a boxed Double, and it is null for clips built by either of the other two
	 * constructors.
	 */
	public Double getTriggerChaseAfterDelay()
	{
		return triggerChaseAfterDelay;
	}

	public Clip(@NonNull ClipType clipType, @NonNull Mission mission,
	            @NonNull String title,
	            @Nullable PickupTable pickupTable,
	            @NonNull AudioAsset audio)
	{
		// The clip code is the empty string. The type, audio and pickup table come from the
		// caller, and the clip never completes its mission.
		this.clipCode = "";
		this.clipType = clipType;
		this.mission = mission;
		this.title = title;
		this.pickupTable = pickupTable;
		this.audio = audio;
		this.pickups = Collections.emptyList();
		this.triggerChaseAfterDelay = null;
		this.completesMission = false;
	}

	/**
	 * Basic constructor for artwork clips.
	 */
	public Clip(@NonNull ClipType clipType,
	            @NonNull String clipCode, @NonNull Mission mission,
	            @NonNull String title, @NonNull String caption,
	            @Nullable FileHandle artwork,
	            @NonNull AudioAsset audio)
	{
		this.clipCode = clipCode;
		this.clipType = clipType;
		this.mission = mission;
		this.title = title;
		this.audio = audio;
		this.artwork = artwork;
		this.caption = caption;
		// A pickup table is never kept here, even when a caption and artwork are present.
		this.pickupTable = null;
		this.pickups = Collections.emptyList();
		this.triggerChaseAfterDelay = null;
		this.completesMission = false;
	}
}
