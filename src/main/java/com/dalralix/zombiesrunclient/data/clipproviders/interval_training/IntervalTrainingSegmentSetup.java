/*
 * Turns a list of interval-training activities into an ordered list of segment setups, each
 * pairing an activity with a role: intro, warmup, fast, slow, slow continuation or cooldown.
 * getSetupsForActivities pairs each activity with its index and finds the index of the last speed
 * drop. It then folds over the pairs with a reducer that picks each next role from the previous
 * setup's role and from whether the speed rises. The result starts with an Intro that has no
 * activity, and Slow segments at or past the last drop turn into a Cooldown that never ends.
 */
package com.dalralix.zombiesrunclient.data.clipproviders.interval_training;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.dalralix.zombiesrunclient.data.clipproviders.interval_training.IntervalTrainingSegmentSetup.IntervalTrainingSegmentType.*;

public class IntervalTrainingSegmentSetup {
    private static final String TAG = "IntervalTrainingSegmentSetup";
    private static final boolean DLOG = false;

    /**
     * Roles a segment can take; which role follows which is decided only by the switch in
     * getSetupsForActivities.
     */
    enum IntervalTrainingSegmentType {
        Intro,
        Warmup,
        Fast,
        Slow,
        SlowContinuation,
        Cooldown,
    }

    /**
     * Null for the leading Intro setup, and for any null entry in the input list.
     */
    @Nullable
    private final IntervalTrainingActivity activity;
    private final IntervalTrainingSegmentType type;

    private IntervalTrainingSegmentSetup(@Nullable IntervalTrainingActivity activity, IntervalTrainingSegmentType type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Returns the index of the last activity whose speed index is lower than the one before it, or
     * 0 when speed never drops; for speed indexes [1,3,1,3,1] the drops are at 2 and 4, so the
     * result is 4.
     */
    private static int getIndexOfLastSlowdown(List<Pair<Integer, IntervalTrainingActivity>> activities) {
        int lastIndex = 0;
        IntervalDetails.IntervalTrainingActivityType lastType = null;

        for (Pair<Integer, IntervalTrainingActivity> pair : activities) {
            IntervalDetails.IntervalTrainingActivityType nextType = pair.second.getType();
            // lastType is null only for the first pair, so the first activity can never count as a
            // drop.
            if (lastType != null && lastType.getSpeedIndex() > nextType.getSpeedIndex()) {
                lastIndex = pair.first;
            }
            lastType = nextType;
        }

        return lastIndex;
    }

    /**
     * Generates a list (size one more than arg list) with segment setups evaluated from state transitions in the passed list
     * @param activities list with activities
     * @return List of segment setups
     */
    public static List<IntervalTrainingSegmentSetup> getSetupsForActivities(@Nullable List<IntervalTrainingActivity> activities) {
        // A null list gives an empty result with no Intro, while an empty list gives just the
        // Intro.
        if (activities == null) return Collections.emptyList();

        // The Integer in each pair is used as the activity's index, both here and in the Slow case
        // below.
        List<Pair<Integer, IntervalTrainingActivity>> enumeratedActivities = MapperUtils.enumerateListEntries(activities);
        final int lastSlowdown = getIndexOfLastSlowdown(enumeratedActivities);
        List<IntervalTrainingSegmentSetup> segmentSetups = new ArrayList<IntervalTrainingSegmentSetup>();
        // Seeds the fold so every activity has a previous setup to compare against.
        segmentSetups.add(new IntervalTrainingSegmentSetup(null, Intro));

        return MapperUtils.reduce(enumeratedActivities, segmentSetups, new Reducer<List<IntervalTrainingSegmentSetup>, Pair<Integer, IntervalTrainingActivity>>() {
            @NonNull
            @Override
            public List<IntervalTrainingSegmentSetup> reduce(@NonNull List<IntervalTrainingSegmentSetup> segmentSetups, @NonNull Pair<Integer, IntervalTrainingActivity> pair) {
                Integer nextIndex = pair.first;
                IntervalTrainingActivity nextActivity = pair.second;

                IntervalTrainingSegmentSetup lastSetup = segmentSetups.get(segmentSetups.size() - 1);
                // The Intro has no activity, so it counts as speed 0 and the first real activity
                // never counts as a speed rise.
                int lastSpeeedIndex = lastSetup.activity != null ? lastSetup.activity.getType().getSpeedIndex() : 0;
                int nextSpeedIndex = nextActivity != null ? nextActivity.getType().getSpeedIndex() : 0;
                // Strictly greater: equal speeds count as no rise.
                boolean speedIncreases = lastSpeeedIndex < nextSpeedIndex;
                IntervalTrainingSegmentType lastType = lastSetup.type;
                IntervalTrainingSegmentSetup nextType = null;


                // Trace for speeds [1,3,1,1], where the last drop is at index 2: index 0 gives
                // Warmup, index 1 rises to Fast, index 2 falls to Slow, and index 3 follows a Slow
                // at index 3 >= 2, so it gives Cooldown.
                switch (lastType) {
                    case Intro:
                        nextType = new IntervalTrainingSegmentSetup(nextActivity, Warmup);
                        break;
                    // A continuation always leads to Fast, whatever the speed does.
                    case SlowContinuation:
                        nextType = new IntervalTrainingSegmentSetup(nextActivity, Fast);
                        break;
                    // Stays in warmup until the speed first rises.
                    case Warmup:
                        nextType = speedIncreases
                                ? new IntervalTrainingSegmentSetup(nextActivity, Fast)
                                : new IntervalTrainingSegmentSetup(nextActivity, Warmup);

                        break;
                    // Fast continues only while the speed keeps rising; equal or lower speed
                    // starts a Slow segment.
                    case Fast:
                        nextType = speedIncreases
                                ? new IntervalTrainingSegmentSetup(nextActivity, Fast)
                                : new IntervalTrainingSegmentSetup(nextActivity, Slow);
                        break;
                    case Slow:
                        // Compares the index of the activity being placed, not the index of the
                        // Slow one, so only an activity that comes after a Slow and sits at or
                        // past the last drop becomes Cooldown.
                        if (nextIndex >= lastSlowdown) {
                            nextType = new IntervalTrainingSegmentSetup(nextActivity, Cooldown);
                            break;
                        }
                        // Before the last drop, a Slow followed by no rise becomes
                        // SlowContinuation rather than a second Slow.
                        nextType = speedIncreases
                                ? new IntervalTrainingSegmentSetup(nextActivity, Fast)
                                : new IntervalTrainingSegmentSetup(nextActivity, IntervalTrainingSegmentSetup.IntervalTrainingSegmentType.SlowContinuation);
                        break;
                    // Cooldown absorbs every remaining activity.
                    case Cooldown:
                        nextType = new IntervalTrainingSegmentSetup(nextActivity, Cooldown);
                        break;
                    default:
                        // Reached only for a role with no case above; then nothing is appended,
                        // and the output is no longer one longer than the input.
                        Log.e(TAG, "unknown activity type " + lastSetup.type);
                }
                if (nextType != null) segmentSetups.add(nextType);


                // The same list is mutated and returned, so each step sees the setup added by the
                // step before.
                return segmentSetups;
            }
        });
    }


    @Nullable
    public IntervalTrainingActivity getActivity() {
        return activity;
    }

    public IntervalTrainingSegmentSetup.IntervalTrainingSegmentType getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "<" + TAG + " type: " + type + " activity: " + activity + ">";
    }
}
