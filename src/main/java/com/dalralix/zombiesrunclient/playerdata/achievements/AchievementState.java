/*
 * Holds an achievement's state (hidden, revealed or completed) plus an optional completion
 * fraction. getFractionCompleted turns the pair into a number, and compareTo orders instances by
 * the state's completion index alone.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AchievementState implements Comparable<AchievementState> {
    private final State mState;

    @Nullable
    private final Double mCompletion;

    public AchievementState(@NonNull State state, @Nullable Double completion) {
        mState = state;
        mCompletion = completion;
    }

    public double getFractionCompleted() {
        switch (mState) {
            case COMPLETED:
                return 1.0d;
            case REVEALED:
                // Only a revealed state uses the stored fraction; a null fraction reads as 0.0.
                if (mCompletion != null)
                    return mCompletion;
                return 0.0d;
            case HIDDEN:
                return 0.0d;
            default:
                throw new RuntimeException("unrecognised state " + this);
        }
    }

    @NonNull
    public State getState() {
        return mState;
    }

    @NonNull
    @Override
    public String toString() {
        return "<" + AchievementState.class.getSimpleName() + " " + mState +
                " " + mCompletion + ">";
    }

    @Override
    public int compareTo(@NonNull AchievementState other) {
        // The completion fraction is ignored, so two revealed states at 0.2 and 0.8 compare equal.
        return mState.getCompletionIndex().compareTo(other.mState.getCompletionIndex());
    }

    public enum State {
        /**
         * These indices give the order used by compareTo.
         */
        HIDDEN(0), REVEALED(1), COMPLETED(2);

        private final int completionIndex;

        State(Integer completionIndex) {
            this.completionIndex = completionIndex;
        }

        public Integer getCompletionIndex() {
            return completionIndex;
        }
    }
}
