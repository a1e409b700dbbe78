/*
 * Builds the whole interval-training playlist once, in the constructor, and then serves it to the
 * game engine through the ClipProvider interface. Activities become segment setups, setups become
 * segments with opening and closing clip descriptors, and the playlist builder turns those
 * segments into timed queue items. The builder avoids scenes already listed in the mission
 * progress's played identifiers. After construction the queue is fixed and nothing is added to it.
 */
package com.dalralix.zombiesrunclient.data.clipproviders.interval_training;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity;

import java.util.List;

public class IntervalTrainingClipProvider implements ClipProvider<Time> {
    @NonNull
    private final Observable<Mission> mActiveMission;
    @NonNull
    private final ClipQueue<Time> mClipQueue;

    public IntervalTrainingClipProvider(Mission mission, MissionProgress missionProgress, IntervalDetails missionDetails, @Nullable List<IntervalTrainingActivity> activities) {
        mActiveMission = new Observable<>(mission);

        List<IntervalTrainingSegmentSetup> segmentSetups = IntervalTrainingSegmentSetup.getSetupsForActivities(activities);
        List<IntervalTrainingSegment> segments = IntervalTrainingSegment.getSegmentsWithSetups(segmentSetups);

        IntervalTrainingPlaylistBuilder playlistBuilder = new IntervalTrainingPlaylistBuilder(mission, missionDetails, missionProgress.getPlayedSceneIdentifiers());
        List<ClipQueueItem<Time>> items = playlistBuilder.getListItemsForSegments(segments);
        mClipQueue = new ClipQueue<>(items);
    }

    @NonNull
    @Override
    public Observable<Mission> getActiveMission() {
        return mActiveMission;
    }

    @NonNull
    @Override
    public ClipQueue<Time> getClipQueue() {
        return mClipQueue;
    }

    @NonNull
    @Override
    public Observable<Integer> getUiClipCount() {
        // Each call reads the queue's count at that moment and wraps it in a new Observable.
        return new Observable<>(mClipQueue.getUiClipCount());
    }

    @Override
    public boolean addMoreClipsIfPossible() {
        // Always false, because the constructor already queued every clip.
        return false;
    }
}
