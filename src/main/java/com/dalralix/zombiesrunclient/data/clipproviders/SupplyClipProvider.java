/*
 * Supplies an open-ended clip queue for a supply mission. The constructor starts the queue with
 * one briefing clip, followed by every update scene, with unplayed ones shuffled ahead of played
 * ones, and remembers that batch. Each addMoreClipsIfPossible call reshuffles the previous batch
 * around a random split point and appends it, so the queue keeps growing. mRandom drives every
 * update shuffle and every split point.
 */
package com.dalralix.zombiesrunclient.data.clipproviders;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.ClipProviderHelper;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.datasource.FixedGapClipListItemGenerator;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.zombiesrunclient.content.mission.details.SupplyDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.SupplyScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SupplyClipProvider<T extends Dimension> implements ClipProvider<T>
{
    // ----------------------------------- Member Vars --------------------------------------------
    private final Observable<Mission> activeMission;
    @NonNull
    private final ClipQueue<T> mClipQueue;
    @NonNull
    private final FixedGapClipListItemGenerator<T> mGenerator;

    /**
     * The batch most recently added, from which the next batch is derived. The first reshuffle
     * therefore still contains the briefing clip.
     */
    private List<Clip> mLastBatchOfClips;
    /**
     * Shared by the update shuffles and the split point; the briefing shuffle uses default
     * randomness instead.
     */
    @NonNull
    private Random mRandom = new Random();

    // ---------------------------------- Constructor ---------------------------------------------
    public SupplyClipProvider(Mission mission, MissionProgress missionProgress,
                              @NonNull final SupplyDetails missionContent,
                              FixedGapClipListItemGenerator<T> generator)
    {
        // 1. get list of completed scenes
        List<String> completedSceneIds = missionProgress.getPlayedSceneIdentifiers();

        // 2. store mission
        activeMission = new Source<>(mission).getObservable();

        // 3. get briefing clip to start
        Clip briefingClip = getBriefingClip(mission, missionContent, completedSceneIds);

        // 4. shuffle update clips (which also re-orders the mission's update scene list)
        List<Clip> updateClips = getUpdateClips(mission, missionContent, completedSceneIds);

        // 5. build clip queue
        List<Clip> allClips = new ArrayList<>();
        // The briefing clip always comes first in the initial batch.
        allClips.add(briefingClip);
        allClips.addAll(updateClips);

        // 6. store last batch
        mLastBatchOfClips = allClips;

        // 7. map clips to queue items
        List items =
                MapperUtils.map(allClips, generator.getMapper());

        // 8. create clip queue
        mClipQueue = new ClipQueue<>(items);

        // 9. store generator for later
        mGenerator = generator;
    }

    /**
     * Plays the first briefing scene until it has been heard, then a random unplayed one. It reads
     * index 0, so the briefing list must be non-empty.
     */
    private Clip getBriefingClip(
            Mission mission, SupplyDetails missionContent, List<String> completedSceneIds)
    {
        SupplyScene sceneToPlay;

        List<SupplyScene> briefingScenes = missionContent.getBriefingScenes();
        if (completedSceneIds.contains(briefingScenes.get(0).getIdentifier()))
        {
            List<SupplyScene> unplayedScenes =
                    ClipProviderHelper.getUnplayedScenes(briefingScenes, completedSceneIds);
            // Shuffling and then taking the head picks a uniformly random unplayed scene.
            Collections.shuffle(unplayedScenes);
            sceneToPlay = unplayedScenes.get(0);
        }
        else
        {
            sceneToPlay = briefingScenes.get(0);
        }

        // The briefing clip uses the mission-level pickup table and is flagged final, as every
        // update clip is.
        return new Clip(mission, sceneToPlay, missionContent.getPickupTable(),
                missionContent.getBriefingPreCompletionTitle(), true);
    }

    /**
     * Partitions the update scenes by played state and rewrites the content's own list in place,
     * so later reads of getUpdateScenes see the new order.
     */
    private List<Clip> getUpdateClips(
            final Mission mission, final SupplyDetails missionDetails,
            @NonNull List<String> completedSceneIds)
    {
        List<SupplyScene> updateScenes = missionDetails.getUpdateScenes();

        List<SupplyScene> completedScenes = new ArrayList<>();
        List<SupplyScene> unplayedScenes = new ArrayList<>();
        for (SupplyScene scene : updateScenes)
        {
            if (completedSceneIds.contains(scene.getIdentifier()))
                completedScenes.add(scene);
            else
                unplayedScenes.add(scene);
        }

        // Clearing loses nothing, because the two partitions already hold every scene and the list
        // is refilled below with the same members.
        updateScenes.clear();

        // add unplayed scenes in random order, then completed ones
        Collections.shuffle(unplayedScenes, mRandom);
        // Example: with scenes A, B, C and D and only B played, the list becomes a shuffle of A, C
        // and D followed by B.
        updateScenes.addAll(unplayedScenes);

        Collections.shuffle(completedScenes, mRandom);
        updateScenes.addAll(completedScenes);

        return MapperUtils.map(updateScenes, new Mapper<SupplyScene, Clip>()
        {
            @NonNull
            @Override
            public Clip map(@NonNull SupplyScene sceneType)
            {
                return new Clip(
                        mission,
                        sceneType,
                        missionDetails.getPickupTable(),
                        missionDetails.getUpdatePreCompletionTitle(),
                        true);
            }
        });
    }

    // -------------------------------- Overrides / Interfaces -------------------------------------
    @Override
    public boolean addMoreClipsIfPossible()
    {
        // The new batch is appended after everything already queued. The method always returns
        // true, so the queue is never reported as exhausted.
        List<Clip> newItems = getUpdateClips();
        mClipQueue.addQueuedClipList(MapperUtils.map(newItems, mGenerator.getMapper()));
        // The next call reshuffles this batch, not the original one.
        mLastBatchOfClips = newItems;
        return true;
    }

    @Override
    public Observable<Mission> getActiveMission()
    {
        return activeMission;
    }

    @NonNull
    @Override
    public ClipQueue<T> getClipQueue()
    {
        return mClipQueue;
    }

    @NonNull
    @Override
    public Observable<Integer> getUiClipCount()
    {
        return new Observable<>(mClipQueue.getUiClipCount());
    }

    /**
     * Reorders the previous batch by cutting it at a random point between a quarter and three
     * quarters of its length and shuffling each side separately. Clips heard at the end of one
     * batch therefore stay in the latter part of the next.
     */
    @NonNull
    private List<Clip> getUpdateClips()
    {
        int length      = mLastBatchOfClips.size();
        // length / 4 uses integer division, then a random fraction of length / 2 is added and
        // truncated. With 9 clips, 2 plus a value in [0, 4.5) gives a cut from 2 to 6. An empty
        // batch gives 0 and two empty halves.
        int startPoint  = (int) (length / 4 + mRandom.nextDouble() * length / 2);

        // The subList views are copied, so shuffling never touches mLastBatchOfClips.
        ArrayList<Clip> startSubList = new ArrayList<>(mLastBatchOfClips.subList(0, startPoint));
        ArrayList<Clip> endSubList   = new ArrayList<>(mLastBatchOfClips.subList(startPoint, mLastBatchOfClips.size()));

        Collections.shuffle(startSubList, mRandom);
        Collections.shuffle(endSubList, mRandom);

        // startSubList itself becomes the result, with the end part appended.
        ArrayList<Clip> clipsToReturn = startSubList;
        clipsToReturn.addAll(endSubList);

        return clipsToReturn;
    }
}
