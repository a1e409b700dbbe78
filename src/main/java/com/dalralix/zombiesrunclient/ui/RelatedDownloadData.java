/*
 * Groups the missions related to the one being played into two observable lists, the radio mission
 * and the next missions of the story, keeping only missions that still need a download.
 * getRelatedMissionsNeedingDownload joins the current mission specifier with the player's
 * continue-to-next-mission setting and builds RelatedMission entries tagged RADIO or NEXT. Each
 * new list of entries becomes a new RelatedDownloadData. Its constructor splits the entries by
 * relation through createFilteredMissionListForRelation, and it derives a Boolean that is true
 * while either filtered list has at least one entry.
 */
package com.dalralix.zombiesrunclient.ui;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableArrayList;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content.missionlists.MissionList;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionDetails;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds related missions that need downloading & buckets them by relationship.
 */
public class RelatedDownloadData {
    public static final String TAG = "RelatedDownloadData";
    private static final boolean DLOG = false;

    /**
     * Missions tagged NEXT that still need downloading. There can be at most five, because of the
     * window built in getRelatedMissionsNeedingDownload.
     */
    @NonNull
    private final ObservableList<ZombieMission> nextList;
    /**
     * Missions tagged RADIO that still need downloading.
     */
    @NonNull
    private final ObservableList<ZombieMission> radioList;
    /**
     * This value is true when the combined size of nextList and radioList is above zero.
     */
    private final Observable<Boolean> downloadsAvailable;

    /**
     * Builds a list in three stages. It keeps entries whose relation equals the given type. It
     * maps each entry's mission observable to a Box that holds the mission only if
     * isDownloadNeeded is true. It then unwraps the nested Box that the flatMap stage yields.
     */
    @NonNull
    private static ObservableList<ZombieMission> createFilteredMissionListForRelation(@NonNull final List<RelatedMission> specifiers, @NonNull final RelatedMission.MissionRelation type) {
        final Filter<RelatedMission> filterByType = new Filter<RelatedMission>() {
            @Override
            public boolean passes(@NonNull final RelatedMission input) {
                return input.getRelation().equals(type);
            }
        };

        // Map to a list of zombie missions
        final Mapper<RelatedMission, Observable<Box<ZombieMission>>> missionToZombieMaybeMission = new Mapper<RelatedMission, Observable<Box<ZombieMission>>>() {
            @Override
            public Observable<Box<ZombieMission>> map(@NonNull final RelatedMission input) {
                return input.getMission().map(new Mapper<ZombieMission, Box<ZombieMission>>() {
                    @Nullable
                    @Override
                    public Box<ZombieMission> map(@NonNull final ZombieMission input) {
                        if (input.isDownloadNeeded()) {
                            return new Box<>(input);
                        } else {
                            return new Box<>(null);
                        }
                    }
                });
            }
        };


        final Mapper<Box<Box<ZombieMission>>, ZombieMission> unbox = new Mapper<Box<Box<ZombieMission>>, ZombieMission>() {
            @Nullable
            @Override
            public ZombieMission map(@NonNull final Box<Box<ZombieMission>> input) {
                final Box<ZombieMission> mission = input.getValue();
                if (mission != null && mission.valueNotNull()) {
                    return mission.getValue();
                } else {
                    return null;
                }
            }
        };

        return new ObservableArrayList<>(specifiers)
                .filter(filterByType)
                .flatMap(missionToZombieMaybeMission)
                .optionalMap(unbox);
    }

    /**
     * Given a mission specifier and whether the player continues to the next mission, collect the
     * related missions that may need downloading.
     */
    public static Observable<RelatedDownloadData> getRelatedMissionsNeedingDownload(@NonNull final Environment env, @NonNull final Observable<MissionSpecifier> missionSpecifier) {
        // This setting decides whether upcoming story missions are collected at all.
        final Observable<Boolean> shouldSkipAhead = env.getPlayerManager().getGameSettingsController().shouldContinueToNextMission();
        return missionSpecifier.join(shouldSkipAhead)
                .map(new Mapper<Pair<MissionSpecifier, Boolean>, List<RelatedMission>>() {
                    @NonNull
                    @Override
                    public List<RelatedMission> map(@NonNull final Pair<MissionSpecifier, Boolean> input) {
                        final MissionSpecifier spec = input.first;
                        final List<RelatedMission> out = new ArrayList<>();
                        final MissionList list = spec.getList();
                        final MissionListSection section = spec.getSection();
                        final boolean skipAhead = input.second;

                        // If the list has a radio mission, ensure we have its 5k inclusive version.
                        if (list != null && spec.getList() != null && spec.getList().getRadioMissionId() != null) {
                            final ContentManager contentManager = env.getContentManager();
                            final Observable<ZombieMission> fiveKMission = contentManager.getMissionRepository().get5kInclusiveMissionObservable(spec.getList().getRadioMissionId(), contentManager);
							out.add(new RelatedMission(fiveKMission, RelatedMission.MissionRelation.RADIO));
                        }

                        // If we're in story arc and we're set to skip ahead, we should ensure we have
                        // the next few missions downloaded.
                        if (section != null && skipAhead) {
                            // Next missions are gathered only in SEQUENTIAL story arc mode, where
                            // the wrapping id order defines what comes next.
                            if (section.getDetails().getStoryArcMode().equals(MissionListSectionDetails.STORY_ARC_MODE.SEQUENTIAL)) {
                                final String currentMissionId = spec.getMission().getIdentifier();
                                final List<String> remainingMissionIds = section.getDetails().getMissionWrappingIds();

                                // If the current mission id is not found, indexOf returns -1 and
                                // no NEXT entries are added.
                                final int index = remainingMissionIds.indexOf(currentMissionId);
                                if (index >= 0) {
                                    final int firstIndex = index + 1;
                                    // This is a window of up to five ids after the current one.
                                    // For example, with 8 ids and the current one at index 4, i
                                    // runs over 5, 6 and 7, then stops at the list size, giving
                                    // three NEXT entries.
                                    final int lastIndex = index + 1 + 5; /* exclusive */
                                    for (int i = firstIndex; i < lastIndex; i++) {
                                        if (i >= remainingMissionIds.size()) {
                                            break;
                                        }
                                        final String missionId = remainingMissionIds.get(i);
										final ContentManager contentManager = env.getContentManager();
										final Observable<ZombieMission> fiveKMission = contentManager.getMissionRepository().get5kInclusiveMissionObservable(missionId, contentManager);
										final RelatedMission related = new RelatedMission(fiveKMission, RelatedMission.MissionRelation.NEXT);
										out.add(related);
                                    }
                                }
                            }
                        }
                        return out;
                    }
                }).map(new Mapper<List<RelatedMission>, RelatedDownloadData>() {
                    @NonNull
                    @Override
                    public RelatedDownloadData map(@NonNull final List<RelatedMission> input) {
                        return new RelatedDownloadData(input);
                    }
                });
    }

    /**
     * Construct a RelatedDownloadData holder with {@code input} being a list of all of
     * the "maybe" related missions. The downloadsAvailable signal from this object tells
     * whether any missions need to be downloaded. From there, we can check
     * the next and radio list for the specifics of what needs downloading.
     */
    public RelatedDownloadData(@NonNull final List<RelatedMission> input) {
        this.nextList = createFilteredMissionListForRelation(input, RelatedMission.MissionRelation.NEXT);
        this.radioList = createFilteredMissionListForRelation(input, RelatedMission.MissionRelation.RADIO);

        this.downloadsAvailable = this.nextList.getListSizeSignal().join(this.radioList.getListSizeSignal())
                .map(new Mapper<Pair<Integer, Integer>, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean map(@NonNull final Pair<Integer, Integer> input) {
                        // For example, sizes of 0 next and 1 radio give 1 > 0, which is true. Only
                        // two empty lists give false.
                        return (input.first + input.second) > 0;
                    }
                });
    }

    /**
     * Get an observable that signals False if there are no missions waiting to be downloaded,
     * and True if there are missions waiting to be downloaded.
     */
    @NonNull
    public Observable<Boolean> areDownloadsAvailableObs() {
        return this.downloadsAvailable;
    }

    @NonNull
    public ObservableList<ZombieMission> getNextList() {
        return this.nextList;
    }

    @NonNull
    public ObservableList<ZombieMission> getRadioList() {
        return this.radioList;
    }
}
