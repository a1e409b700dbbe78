/*
 * Pairs an achievement with its evaluated state and defines a sort order for lists of such pairs.
 * States further toward completion come first, and ties are broken alphabetically by sorting name,
 * falling back to the display name.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.content.achievement.Achievement;

public class AchievementEvaluation implements Comparable<AchievementEvaluation> {
    @NonNull
    private final Achievement achievement;

    @NonNull
    private final AchievementState state;

    public AchievementEvaluation(@NonNull Achievement achievement, @NonNull AchievementState state) {

        this.achievement = achievement;
        this.state = state;
    }

    @NonNull
    public Achievement getAchievement() {
        return achievement;
    }

    @NonNull
    public AchievementState getAchievementState() {
        return state;
    }

    @NonNull
    @Override
    public String toString() {
        return "<" + AchievementEvaluation.class.getSimpleName() + " " + achievement.getIdentifier() + " " + state + ">";
    }

    @Override
    public int compareTo(@NonNull AchievementEvaluation other) {
        // Operands are swapped so higher completion indices sort first: this COMPLETED against
        // other HIDDEN compares 0 to 2, a negative result, placing this first.
        int compare = other.state.compareTo(state);
        if (compare == 0) {
            // sort on name
            String myName = achievement.getSortingName();
            if (myName == null || myName.isEmpty())
                myName = achievement.getName();
            String theirName = other.achievement.getSortingName();
            if (theirName == null || theirName.isEmpty())
                theirName = other.achievement.getName();
            // Case-sensitive comparison of the chosen names.
            return myName.compareTo(theirName);
        }
        return compare;
    }
}
