/*
 * Exposes a story mission's clip sequence as a queue. The constructor asks StorySequenceProvider
 * for the ordered clips, which can include ads, a recap, the story scenes and a trailer. It runs
 * each clip through the generator's mapper to make the queue items. Progress counts come from the
 * sequence provider, and no clips are added after construction.
 */
package com.dalralix.zombiesrunclient.data.clipproviders;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.GameSetup;
import com.dalralix.gameengine.MissionQueueMarker;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.datasource.FixedGapClipListItemGenerator;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.zombiesrunclient.content.ads.Ad;
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails;

import java.util.List;

public class StoryClipProvider<T extends Dimension> implements ClipProvider<T>
{
    private final String TAG = StoryClipProvider.class.getSimpleName();

    // ----------------------------------- Static Vars --------------------------------------------
    private static       boolean DLOG = false;

    // ----------------------------------- Member Vars --------------------------------------------
    @NonNull
    private final Observable<Mission>    activeMission;
    @NonNull
    private final ClipQueue<T> clipQueue;

    // ------------------------------------ Constructor -------------------------------------------
    public StoryClipProvider(Mission activeMission,
                             MissionQueueMarker marker,
                             MissionProgress missionProgress,
                             @NonNull StoryDetails missionContent,
                             GameSetup gameSetup,
                             Ad ad,
                             FixedGapClipListItemGenerator<T> generator)
    {
        // The mission is wrapped once, and getActiveMission returns this same instance.
        this.activeMission = new Observable<>(activeMission);

        // Prerequisites and settings are taken from gameSetup, so scene filtering and the recap
        // and trailer toggles follow the current setup.
        StorySequenceProvider sequenceProvider = new StorySequenceProvider(
                activeMission, marker, missionProgress, missionContent,
                gameSetup.getPrerequisitesEvaluator(), gameSetup.getSettings(), ad);

        // The generator's mapper turns each Clip in the sequence into one queue item. The list is
        // untyped, so it reaches ClipQueue<T> unchecked.
        List items =
                MapperUtils.map(sequenceProvider.getSequence(), generator.getMapper());

        // startIndex counts played valid scenes, not positions in items; the items can also begin
        // with ad or recap clips.
        clipQueue = new ClipQueue<>(items, sequenceProvider.getStartIndex(), sequenceProvider.getTotalValidSceneCount());
    }

    // -------------------------------- Overrides / Interfaces -------------------------------------
    @NonNull
    @Override
    public Observable<Mission> getActiveMission()
    {
        return activeMission;
    }

    @NonNull
    @Override
    public ClipQueue<T> getClipQueue()
    {
        return clipQueue;
    }

    @NonNull
    @Override
    public Observable<Integer> getUiClipCount()
    {
        // Each call wraps the current count in a new Observable.
        return new Observable<>(clipQueue.getUiClipCount());
    }

    @Override
    public boolean addMoreClipsIfPossible()
    {
        // Always false, because the sequence is built once in the constructor.
        return false;
    }
}
