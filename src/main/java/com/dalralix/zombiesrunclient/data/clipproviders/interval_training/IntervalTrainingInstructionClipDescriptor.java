/*
 * Instruction descriptor carrying an activity type and its duration in seconds. A new one is made
 * for each segment, so the playlist builder recognises it by class rather than by reference, and
 * it matches both fields against instruction scenes and titles.
 */
package com.dalralix.zombiesrunclient.data.clipproviders.interval_training;

import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;

public class IntervalTrainingInstructionClipDescriptor extends IntervalTrainingClipDescriptor {
    private final IntervalDetails.IntervalTrainingActivityType type;
    private final int duration;

    public IntervalTrainingInstructionClipDescriptor(IntervalDetails.IntervalTrainingActivityType type, int duration) {
        super("Instruction");
        this.type = type;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public IntervalDetails.IntervalTrainingActivityType getType() {
        return type;
    }
}
