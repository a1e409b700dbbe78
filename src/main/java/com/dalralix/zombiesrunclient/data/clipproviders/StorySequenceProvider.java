/*
 * Assembles the ordered clip list for one run of a story mission. The constructor finds the valid
 * scenes that are still unplayed and turns them into clips, marking the last one final. It then
 * adds optional extras in a fixed order: a random pre-roll ad, a "previously on" recap only on a
 * fresh start, a random mid-roll ad in the middle of the story, and a "next on" clip last. Both
 * the recap and the trailer depend on the queue marker and on game settings. All of this work
 * happens in the constructor, and the getters return its results.
 */
package com.dalralix.zombiesrunclient.data.clipproviders;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.gameengine.MissionQueueMarker;
import com.dalralix.gameengine.content.AudioAsset;
import com.dalralix.gameengine.data.ClipType;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipProviderHelper;
import com.dalralix.gameengine.transport.GameSettings;
import com.dalralix.zombiesrunclient.content.ads.Ad;
import com.dalralix.zombiesrunclient.content.ads.AdScene;
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.StoryScene;
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class StorySequenceProvider
{
    // ----------------------------------- Constants ----------------------------------------------
    private final String TAG = StorySequenceProvider.class.getSimpleName();

    /**
     * Story clip count below which no mid-roll ad is inserted.
     */
    private static final int cMinStoryClipCount = 4;

    // ----------------------------------- Static Vars --------------------------------------------
    private static       boolean DLOG = false;

    // ----------------------------------- Member Vars --------------------------------------------
    @NonNull
    private final ArrayList<Clip> mSequence;
    /**
     * Number of valid scenes already played, which is how far into the mission this run begins.
     */
    private final int             startIndex;
    /**
     * Count of scenes that pass prerequisites, whether played or not.
     */
    private final int             totalValidSceneCount;

    // ----------------------------------- Constructor --------------------------------------------
    public StorySequenceProvider(@NonNull Mission mission,
                                 @NonNull MissionQueueMarker marker,
                                 @Nullable MissionProgress missionProgress,
                                 StoryDetails missionContent,
                                 @NonNull PrerequisitesEvaluator prereqs,
                                 @NonNull GameSettings settings,
                                 @Nullable Ad ad)
    {
        // 1. get list of completed scenes
        List<String> completedSceneIds = missionProgress == null
                ? Collections.emptyList()
                : missionProgress.getPlayedSceneIdentifiers();

        // 2. filter scenes that we don't want to play
        List<StoryScene> validScenes = (missionContent.getScenes() != null)
                ? MapperUtils.map(missionContent.getScenes(), prereqs, new Mapper<StoryScene, StoryScene>() {
                                    // Identity mapper, so scenes change only through the
                                    // prerequisites overload of map. A null scene list becomes an
                                    // empty one instead.
                                    @Override
                                    public StoryScene map(StoryScene in) { return in; }
                                })
                : Collections.emptyList();

        // 3. get list of unplayed scenes
        List<StoryScene> unplayedSceneList =
                ClipProviderHelper.getUnplayedScenes(validScenes, completedSceneIds);

        // 4. save indices so we can render the perc
        totalValidSceneCount = validScenes.size();
        // For example, 6 valid scenes with 4 unplayed gives a startIndex of 2; a value of 0 means
        // a fresh start.
        startIndex           = totalValidSceneCount - unplayedSceneList.size();

        // 5. get story clips
        List<Clip> storyClips;
        // An empty list skips both the mapping and the lastScene lookup, which would otherwise
        // read index -1.
        if (unplayedSceneList.isEmpty())
        {
            storyClips = new ArrayList<>();
        }
        else // mark last scene
        {
            final StoryScene lastScene =
                    unplayedSceneList.get(unplayedSceneList.size() - 1);
            storyClips = MapperUtils.map(unplayedSceneList, new Mapper<StoryScene, Clip>()
            {
                @Override
                @NonNull
                public Clip map(@NonNull StoryScene sceneType)
                {
                    // Only the scene equal to the last unplayed one is flagged final.
                    boolean isFinalClip = sceneType.equals(lastScene);

                    return new Clip(
                            mission,
                            sceneType,
                            sceneType.getPickupTable(),
                            sceneType.getPreCompletionTitle(),
                            isFinalClip);
                }
            });
        }

        // 6. get "previously on" clip if we're at the start of the queue and the setting is enabled
        Clip previouslyOn;
        // The recap is added only when nothing has been played; a resumed run starts straight at
        // the next scene.
        if (startIndex == 0)
        {
            previouslyOn = getPreviouslyOnScene(mission, missionContent, settings, marker);
        }
        else
        {
            previouslyOn = null;
        }

        // 7. get "next on" clip if we're at the end of the queue and the setting is enabled
        Clip nextOn = getNextOnScene(mission, missionContent, settings, marker);

        // 8. get ad clips
        Clip preRollAdClip = null;
        Clip midRollAdClip = null;
        // Without an ad, both ad clips stay null and neither is inserted.
        if (ad != null)
        {
            // Each createAdClip call picks its own random scene, so the pre-roll and mid-roll may
            // carry different ad audio.
            preRollAdClip = createAdClip(mission, ad, ad.getPreRollScenes());
            midRollAdClip = createAdClip(mission, ad, ad.getMidRollScenes());

            if (DLOG)
                Log.d(TAG, "ad data present: \n>>preroll: " + preRollAdClip
                        + "\n>>midroll: " + midRollAdClip);
        }

        // .. string the whole lot together
        mSequence = new ArrayList<>();

        // pre-roll should always go first
        if (preRollAdClip != null)
            mSequence.add(preRollAdClip);

        // previously on should go next
        if (previouslyOn != null)
            mSequence.add(previouslyOn);

        // mid-roll goes into story queue
        mSequence.addAll(storyClipsWithMidRollAd(storyClips, midRollAdClip));

        // next on goes last
        if (nextOn != null)
            mSequence.add(nextOn);
    }

    /**
     * Returns null for an empty scene list. Otherwise it returns one clip built from a uniformly
     * random scene, carrying the ad's title, caption and icon.
     */
    @Nullable
    private Clip createAdClip(Mission mission, @NonNull Ad ad, List<AdScene> scenes)
    {
        if (scenes.isEmpty())
            return null;

        // nextInt(size) yields 0 to size-1; for example, 3 scenes give index 0, 1 or 2.
        int rndAdIdx = new Random().nextInt(scenes.size());
        AdScene adScene = scenes.get(rndAdIdx);

        return new Clip(
                ClipType.AD,
                "ad",
                mission,
                ad.getTitle(),
                ad.getCaption(),
                ad.getActualIconHandle(),
                adScene.getAudioAsset());
    }

    /**
     * Builds the trailer only when the marker says this mission is last in its sequence and the
     * setting allows it. Unlike the recap, it is not tied to startIndex, so a resumed run still
     * ends with it.
     */
    private Clip getNextOnScene(@NonNull Mission mission,
                                @NonNull StoryDetails missionContent,
                                @NonNull GameSettings settings,
                                MissionQueueMarker marker)
    {
        if (marker.isLastInSequence())
        {
            if (settings.shouldPlayNextOnClips())
            {
                AudioAsset audio = missionContent.getNextOnAudioAsset();
                // Missing audio yields null, and the sequence then simply leaves this clip out.
                if (audio == null)
                {
                    if (DLOG)
                    {
                        Log.e(TAG, "null audio for NextOnScene "
                                + mission.getIdentifier());
                    }
                    return null;
                }

                String title = missionContent.getNextOnTitle();
                // The recap and the trailer both use the mission's auxiliary pickup table rather
                // than a scene's own table.
                ZombiePickupTable pickup = missionContent.getAuxilaryPickupTable();
                return new Clip(ClipType.NEXT_ON, mission, title, pickup, audio);
            }
        }
        return null;
    }

    /**
     * Mirror of getNextOnScene for the start of the sequence: it needs first-in-sequence, the
     * recap setting and audio. The caller adds the startIndex == 0 check.
     */
    private Clip getPreviouslyOnScene(@NonNull Mission mission,
                                      @NonNull StoryDetails missionContent,
                                      @NonNull GameSettings settings,
                                      MissionQueueMarker marker)
    {
        if (marker.isFirstInSequence())
        {
            if (settings.shouldPlayPreviouslyOnClips())
            {
                AudioAsset audio = missionContent.getPreviouslyOnAudioAsset();
                if (audio == null)
                {
                    if (DLOG)
                    {
                        Log.e(TAG, "null audio for PreviouslyOnScene "
                                + mission.getIdentifier());
                    }
                    return null;
                }

                String title = missionContent.getPreviouslyOnTitle();
                ZombiePickupTable pickup = missionContent.getAuxilaryPickupTable();
                return new Clip(ClipType.PREVIOUSLY_ON, mission, title, pickup, audio);
            }
        }
        return null;
    }

    @NonNull
    private List<Clip> storyClipsWithMidRollAd(@NonNull List<Clip> storyClips,
                                               @Nullable Clip ad)
    {
        if (ad != null && storyClips.size() >= cMinStoryClipCount)
        {
            if (DLOG) Log.d(TAG, "inserting midroll ad");

            // Integer halving: 5 clips gives a midPoint of 2, so the result is c0, c1, ad, c2, c3,
            // c4. With exactly 4 clips, the ad sits after the second clip.
            int midPoint = storyClips.size() / 2;
            List<Clip> startOfList = storyClips.subList(0, midPoint);
            List<Clip> endOfList = storyClips.subList(midPoint, storyClips.size());

            // The copy is built from subList views, so the input list itself is left unchanged.
            List<Clip> copyOfList = new ArrayList<>(startOfList);
            copyOfList.add(ad);
            copyOfList.addAll(endOfList);
            return copyOfList;
        }
        else
        {
            if (DLOG) Log.d(TAG, "no midroll ad");
            // When no ad is inserted, the input list itself is returned.
            return storyClips;
        }
    }

    // -------------------------------- Overrides / Interfaces -------------------------------------
    @NonNull
    public List<Clip> getSequence()
    {
        // Returns the list built in the constructor, not a copy.
        return mSequence;
    }

    public int getStartIndex()
    {
        return startIndex;
    }

    public int getTotalValidSceneCount()
    {
        return totalValidSceneCount;
    }
}
