/*
 * Pairs an observable mission with a tag, RADIO or NEXT, that says how it relates to the mission
 * being played. RelatedDownloadData filters these pairs by tag and follows the observable to check
 * whether a download is needed.
 */
package com.dalralix.zombiesrunclient.ui;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;

/**
 * A container for a Mission and its relationship to another mission.
 */
public class RelatedMission {
    /**
     * RADIO marks a list's radio mission. NEXT marks a following mission in a sequential story
     * arc.
     */
    public enum MissionRelation {
        RADIO,
        NEXT
    }

	@NonNull
	private final Observable<ZombieMission> mission;
	@NonNull
	private final MissionRelation relation;

	public RelatedMission(@NonNull final Observable<ZombieMission> mission, @NonNull final MissionRelation relation) {
		this.mission = mission;
		this.relation = relation;
	}

	@NonNull
	public Observable<ZombieMission> getMission() {
		return mission;
	}

	@NonNull
	public MissionRelation getRelation() {
		return relation;
	}

	@Override
	@NonNull
	public String toString() {
		// Produces output such as "<RelatedMission NEXT ...>", which uses the observable's own
		// toString.
		return "<" + RelatedMission.class.getSimpleName() + " " + this.relation + " " + this.mission + ">";
	}
}
