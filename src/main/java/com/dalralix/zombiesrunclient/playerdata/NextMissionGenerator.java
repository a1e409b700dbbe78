/*
 * Derives an observable target mission from the player's story progress. It combines the last
 * played mission, the last completed mission and a pair of candidate targets, picks one candidate
 * for each combined value, and passes the choice through a ChangeReducer before getObservable
 * exposes it.
 */
package com.dalralix.zombiesrunclient.playerdata;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.BridgingObservable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController;
import com.dalralix.zombiesrunclient.utils.ChangeReducer;

public class NextMissionGenerator {
    private final String TAG = NextMissionGenerator.class.getSimpleName();
    private static final boolean DLOG = false;

    private final Observable<TargetMissionData> targetMission;

    public NextMissionGenerator(@NonNull ContentManager contentManager,
                                @NonNull PlayerProgressController progressController) {
        Observable<Box<String>> lastPlayedMission = progressController.getLastPlayedStoryMission();
        Observable<Box<String>> lastCompletedMission = progressController.getLastCompletedStoryMission();
        // The candidate pair is built from the last played story mission and wrapped as an
        // Observable; below, its first element is used as the in-progress target and its second as
        // the next target.
        Observable<Pair<TargetMissionData, TargetMissionData>> nextMission =
            BridgingObservable.Companion.create(TargetedMissionInformationProvider.getNextMission(contentManager, progressController.getLastPlayedStoryMission()));

        // The two joins nest values as ((played, completed), (inProgress, next)), which is the
        // shape the mapper unpacks.
        this.targetMission = lastPlayedMission
                .join(lastCompletedMission)
                .join(nextMission)
                .map(new Mapper<Pair<Pair<Box<String>, Box<String>>, Pair<TargetMissionData, TargetMissionData>>, TargetMissionData>() {
                    @Override
                    public TargetMissionData map(@NonNull Pair<Pair<Box<String>, Box<String>>, Pair<TargetMissionData, TargetMissionData>> input) {
                        // getValue is called on each Box directly, so each Box must be non-null,
                        // while the string inside may be null.
                        String playedMission = input.first.first.getValue();
                        String completedMission = input.first.second.getValue();

                        TargetMissionData inProgressTarget = input.second.first;
                        TargetMissionData nextTarget = input.second.second;

                        // Example: played and completed both equal to the same non-empty id give
                        // nextTarget; played set but completed different or null, or played null
                        // or empty, give inProgressTarget.
                        if (playedMission != null && !playedMission.isEmpty()) { // may be null
                            if (playedMission.equals(completedMission)) { // mission completed, select next mission
                                return nextTarget;
                            }
                        }

                        return inProgressTarget; // mission not completed => return in progress target
                    }
                })
                .reduce(null, new ChangeReducer<TargetMissionData>());
    }

    public Observable<TargetMissionData> getObservable() {
        return this.targetMission;
    }

}
