/*
 * Builds a clip queue for missions whose scenes sit at fixed cue positions, such as distance or
 * time. generate first narrows the scenes through the prerequisites evaluator and drops the ones
 * already played. When a run is resumed, it shifts every remaining cue back by the cue of the
 * first unplayed scene. It then wraps each scene in a Clip and a Prompt whose window is
 * clipLeeway. The caller's cueMapper sets the unit, so one generator serves any Dimension.
 */
package com.dalralix.zombiesrunclient.data.clipproviders;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Dlog;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipProviderHelper;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.sceneprovider.Prompt;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.zombiesrunclient.content.mission.scenes.FixedPositionScene;

import java.util.List;

public class CuedClipListGenerator<T extends Dimension, SceneType extends FixedPositionScene>
        implements Dlog.LogControllable
{
    /**
     * Tolerance handed unchanged to every Prompt built in generate.
     */
    private final Scalar<T> clipLeeway;
    /**
     * Offset used when nothing has been played yet, so cues keep their absolute values; it is
     * supplied by the caller in the caller's unit.
     */
    private final Scalar<T> zero;

    public static void enableLogging()
    {
        // The flag is static, so this turns logging on for every generator instance at once.
        DLOG = true;
    }

    private static boolean DLOG = false;
    /**
     * Turns a scene into its cue. It is called once for the resume offset and once for each
     * unplayed scene.
     */
    private final Mapper<SceneType, Scalar<T>> cueMapper;

    public CuedClipListGenerator(
            Scalar<T> clipLeeway,
            Scalar<T> zero,
            Mapper<SceneType, Scalar<T>> cueMapper)
    {
        this.clipLeeway = clipLeeway;
        this.zero = zero;
        this.cueMapper = cueMapper;
    }

    @Override
    public boolean isLoggingEnabled()
    {
        return DLOG;
    }

    @NonNull
    public ClipQueue<T> generate(
            final Mission mission,
            @NonNull MissionProgress missionProgress,
            @NonNull List<SceneType> scenes,
            @NonNull PrerequisitesEvaluator prereqs)
    {
        // These ids are used only to split the valid scenes into played and unplayed.
        final List<String> completedSceneIds = missionProgress.getPlayedSceneIdentifiers();

        // 1. filter out scenes that we don't want to play
        List<SceneType> validScenes = MapperUtils.map(scenes,
                prereqs, new Mapper<SceneType, SceneType>()
                {
                    // Identity mapper: scenes pass through unchanged, so any scene missing from
                    // validScenes was removed by the prerequisites overload of map.
                    @Override
                    public SceneType map(SceneType in)
                    {
                        return in;
                    }
                });

        // 2. get list of unplayed scenes
        List<SceneType> unplayedScenes =
                ClipProviderHelper.getUnplayedScenes(validScenes, completedSceneIds);

        // 3. for resumes, offset all cues by the cue of the first unplayed scene
        int totalValidSceneCount = validScenes.size();
        // The played count is derived, not read. For example, 5 valid scenes with 3 unplayed gives
        // 2, which is passed to the ClipQueue together with the total.
        int numPlayedScenes = totalValidSceneCount - unplayedScenes.size();

        Scalar<T> initialOffset;
        // Both checks are needed. A fresh start keeps absolute cues, and when every scene has been
        // played there is no first unplayed scene to read.
        if (numPlayedScenes > 0 && !unplayedScenes.isEmpty())
        {
            // Worked example: cues of 0, 500 and 1200 m with the first scene played give an offset
            // of 500, so the remaining prompts land at 0 and 700 m.
            initialOffset = cueMapper.map(unplayedScenes.get(0));
            Dlog.d(this, "resuming race mission: offsetting distances by " + initialOffset);
        }
        else
        {
            initialOffset = zero;
        }

        // 4. mark last scene
        final FixedPositionScene lastScene = unplayedScenes.isEmpty()
                ? null
                : unplayedScenes.get(unplayedScenes.size() - 1);

        // 5. create clip queue
        List<ClipQueueItem<T>> clipQueueItems =
                MapperUtils.map(unplayedScenes, new Mapper<SceneType, ClipQueueItem<T>>()
                {
                    @Override
                    @NonNull
                    public ClipQueueItem<T> map(@NonNull SceneType sceneType)
                    {
                        // Compared with equals against the last unplayed scene. lastScene is null
                        // only when the list is empty, and then this mapper never runs.
                        boolean isFinalClip = sceneType.equals(lastScene);

                        Clip clip = new Clip(
                                mission,
                                sceneType,
                                sceneType.getPickupTable(),
                                sceneType.getPreCompletionTitle(),
                                isFinalClip);

                        Scalar<T> cue = cueMapper.map(sceneType);

                        if (DLOG)
                        {
                            Dlog.d(this, "scheduling clip " + clip.getClipCode()
                                    + " @ " + cue.minus(initialOffset));
                        }

                        // The cue is shifted by the same offset that was logged above, which
                        // places it relative to where this run begins; the leeway sets the width
                        // of the window.
                        Prompt<T> prompt = new Prompt<>(
                                cue.minus(initialOffset),
                                clipLeeway);

                        return new ClipQueueItem<>(clip, prompt);
                    }
                });

        // Both counts refer to valid scenes, while the items hold only the unplayed ones.
        return new ClipQueue<>(clipQueueItems, numPlayedScenes, totalValidSceneCount);
    }
}
