/*
 * Turns an ordered list of segment setups into segments. Each segment holds the clip descriptors
 * to play at its start, those to play at its end, and its activity length in seconds. A segment's
 * content depends on its own type and on the type of the segment after it. Slow segments add a
 * kill sequence and then a continue or break clip, a change of type adds a prep clip, and the last
 * segment closes with the two outros. The playlist builder matches the shared descriptor constants
 * by reference, so a new descriptor with the same tag would match none of them.
 */
package com.dalralix.zombiesrunclient.data.clipproviders.interval_training;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;

import java.util.ArrayList;
import java.util.List;

public class IntervalTrainingSegment {
    /**
     * Shared descriptor instances; the playlist builder tells them apart by reference, so their
     * tags only serve toString.
     */
    static final IntervalTrainingClipDescriptor StoryIntro = new IntervalTrainingClipDescriptor("StoryIntro");
    static final IntervalTrainingClipDescriptor JonesIntro = new IntervalTrainingClipDescriptor("JonesIntro");
    static final IntervalTrainingClipDescriptor Depart = new IntervalTrainingClipDescriptor("Depart");

    static final IntervalTrainingClipDescriptor FastPrep = new IntervalTrainingClipDescriptor("FastPrep");
    static final IntervalTrainingClipDescriptor SlowPrep = new IntervalTrainingClipDescriptor("SlowPrep");

    static final IntervalTrainingClipDescriptor Kill = new IntervalTrainingClipDescriptor("Kill");
    static final IntervalTrainingClipDescriptor KillCount = new IntervalTrainingClipDescriptor("KillCount");

    static final IntervalTrainingClipDescriptor Continue = new IntervalTrainingClipDescriptor("Continue");
    static final IntervalTrainingClipDescriptor Break = new IntervalTrainingClipDescriptor("Break");

    static final IntervalTrainingClipDescriptor JonesOutro = new IntervalTrainingClipDescriptor("JonesOutro");
    static final IntervalTrainingClipDescriptor StoryOutro = new IntervalTrainingClipDescriptor("StoryOutro");

    @Nullable
    private final Integer duration; // duration in seconds, null when the segment has no activity

    private final List<IntervalTrainingClipDescriptor> openingDescriptors;
    private final List<IntervalTrainingClipDescriptor> closingDescriptors;

    public IntervalTrainingSegment(List<IntervalTrainingClipDescriptor> opening, List<IntervalTrainingClipDescriptor> closing, @Nullable Integer duration) {
        this.duration = duration;
        this.closingDescriptors = closing;
        this.openingDescriptors = opening;
    }

    private static IntervalTrainingSegment getSegmentWith(IntervalTrainingSegmentSetup segmentSetup, @Nullable IntervalTrainingSegmentSetup nextSegmentSetup) {
        // construct the instruction clip descriptor, if the segment has an activity
        IntervalTrainingActivity activity = segmentSetup.getActivity();
        List<IntervalTrainingClipDescriptor> instructionDescriptors = new ArrayList<>();
        // Setups without an activity get no instruction descriptor and a null duration below.
        IntervalTrainingClipDescriptor instructionDescriptor = activity == null ? null : new IntervalTrainingInstructionClipDescriptor(activity.getType(), activity.getDuration());
        if (instructionDescriptor != null) instructionDescriptors.add(instructionDescriptor);

        IntervalTrainingSegmentSetup.IntervalTrainingSegmentType nextType = nextSegmentSetup == null ? null : nextSegmentSetup.getType();

        // create opening descriptors
        List<IntervalTrainingClipDescriptor> opening = new ArrayList<>();
        switch (segmentSetup.getType()) {
            case Intro:  // intro opens with the story clips only
                opening.add(StoryIntro);
                opening.add(JonesIntro);
                opening.add(Depart);
                break;

            case Slow:  // depending on the next segment type we either add a break or a continue
                opening.addAll(instructionDescriptors);
                opening.add(Kill);
                opening.add(KillCount);
                // Continue is chosen when another segment follows that is not a Cooldown; a
                // Cooldown next, or no next segment, gives Break.
                if (nextType != null && nextSegmentSetup.getType() != IntervalTrainingSegmentSetup.IntervalTrainingSegmentType.Cooldown) {
                    opening.add(Continue);
                } else {
                    opening.add(Break);
                }
                break;
            default: // other segments open with their instruction only
                opening.addAll(instructionDescriptors);
                break;
        }

        // create closing descriptors - the cases match on the next set-up
        List<IntervalTrainingClipDescriptor> closing = new ArrayList<>();
        // Only the last segment gets the outros, and StoryOutro is the descriptor whose clip is
        // marked as completing the mission.
        if (nextType == null) {
            closing.add(JonesOutro);
            closing.add(StoryOutro);
        }
        else if (nextType != segmentSetup.getType()) {
            switch (nextType) {
                case Fast:
                    closing.add(FastPrep);
                    break;
                case Slow:
                    closing.add(SlowPrep);
                    break;
            }
        }

        // Take setups Intro, Fast, Slow and Cooldown, each after the intro with an activity. Intro
        // opens with the three story clips and closes with FastPrep. Fast opens with its
        // instruction and closes with SlowPrep. Slow opens with its instruction, Kill, KillCount
        // and Break and has no closing clips. Cooldown opens with its instruction and closes with
        // JonesOutro and StoryOutro.
        return new IntervalTrainingSegment(opening, closing, activity == null ? null : activity.getDuration());
    }

    @NonNull
    public static List<IntervalTrainingSegment> getSegmentsWithSetups(List<IntervalTrainingSegmentSetup> setups) {
        List<IntervalTrainingSegment> ret = new ArrayList<>();
        if (setups.isEmpty()) return ret;

        for (int i = 0; i < setups.size(); i++) {
            // Each setup is paired with its successor, and the last one with null, which is what
            // gives it the outros.
            IntervalTrainingSegmentSetup nextSetup = i + 1 < setups.size() ? setups.get(i + 1) : null;
            ret.add(getSegmentWith(setups.get(i), nextSetup));
        }

        return ret;
    }

    public List<IntervalTrainingClipDescriptor> getClosingDescriptors() {
        // Returns the stored list itself, so changes made by a caller show in the segment.
        return closingDescriptors;
    }

    @Nullable
    public Integer getDuration() {
        return duration;
    }

    public List<IntervalTrainingClipDescriptor> getOpeningDescriptors() {
        // Also the stored list; the playlist builder appends closing descriptors to it for
        // segments with no duration.
        return openingDescriptors;
    }

    @NonNull
    @Override
    public String toString() {
        return "<" + IntervalTrainingSegment.class.getSimpleName() + "\n" +
                "opening: " + openingDescriptors + "\n" +
                "closing: " + closingDescriptors + "\n" +
                " duration: " + duration + ">";
    }
}
