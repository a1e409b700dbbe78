/*
 * Turns a list of interval segments into clip queue items, each a clip paired with a prompt time
 * on a timeline that starts at zero seconds. For each segment, opening descriptors are scheduled
 * forward from the segment start. For segments with a duration, closing descriptors are scheduled
 * backwards so they finish at the segment end. Each descriptor picks a random scene from its pool
 * in the mission details, preferring scenes whose identifiers are not in the played list.
 */
package com.dalralix.zombiesrunclient.data.clipproviders.interval_training;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.sceneprovider.Prompt;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingInstructionScene;
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingKillCountScene;
import com.dalralix.zombiesrunclient.content.mission.scenes.TitledScene;
import com.dalralix.zombiesrunclient.content.mission.scenes.ZombieScene;
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter;
import com.dalralix.zombiesrunclient.utils.number.Randomiser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntervalTrainingPlaylistBuilder {
    private final IntervalDetails missionDetails;
    private final Mission mission;
    private final List<String> playedSceneIdentifiers;

    /**
     * Seconds of leeway given to every prompt, passed as the second Scalar of each Prompt.
     */
    private static final double clipLeeway = 5;

    public IntervalTrainingPlaylistBuilder(Mission mission, IntervalDetails missionDetails, List<String> indentifiers) {
        this.playedSceneIdentifiers = indentifiers;
        this.missionDetails = missionDetails;
        this.mission = mission;
    }

    /**
     * Only the StoryOutro constant, matched by reference, marks a clip as completing the mission.
     */
    private boolean completesMission(IntervalTrainingClipDescriptor clipDescriptor) {
        return (clipDescriptor == IntervalTrainingSegment.StoryOutro);
    }

    private Clip getClipForDescriptor(final IntervalTrainingClipDescriptor descriptor) {
        List<ZombieScene> pool = getClipPoolForDescriptor(descriptor);
        List<ZombieScene> unplayedScenes = MapperUtils.filter(pool, new Filter<ZombieScene>() {
            @Override
            public boolean passes(@NonNull ZombieScene scene) {
                return !playedSceneIdentifiers.contains(scene.getIdentifier());
            }
        });

        // When every scene in the pool has been played, the whole pool is offered again, so scenes
        // repeat only after the pool is used up.
        if (unplayedScenes.isEmpty()) {
            unplayedScenes.addAll(pool);
        }
        // An empty pool yields null, and both scheduling loops then skip that descriptor without
        // moving their time cursor.
        if (unplayedScenes.isEmpty()) {
            return null;
        }

        // The scene is picked at random, so two builds from the same inputs can give different
        // playlists.
        int idx = Randomiser.randInt(0, unplayedScenes.size());
        ZombieScene scene = unplayedScenes.get(idx);
        String clipTitle = getClipTitleForScene(scene, descriptor);

        boolean completesMission = completesMission(descriptor);

        return new Clip(mission, scene, missionDetails.getPickupTable(), clipTitle, completesMission);
    }

    @Nullable
    private List<ZombieScene> getClipPoolForDescriptor(final IntervalTrainingClipDescriptor descriptor) {
        // The pool is the mission's instructions for the descriptor's activity type. It keeps only
        // instruction scenes whose activity duration, cast to int, equals the descriptor's
        // duration, so a 60-second sprint descriptor keeps only 60-second sprint instructions.
        if (descriptor instanceof IntervalTrainingInstructionClipDescriptor) {
            List<ZombieScene> ret = missionDetails.getInstructionsForPace(((IntervalTrainingInstructionClipDescriptor) descriptor).getType());

            ret = MapperUtils.filter(ret, new Filter<ZombieScene>() {
                @Override
                public boolean passes(ZombieScene item) {
                    return (item instanceof IntervalTrainingInstructionScene && (int)((IntervalTrainingInstructionScene) item).getActivityDuration() == ((IntervalTrainingInstructionClipDescriptor) descriptor).getDuration());
                }
            });

            return ret;
        }

        // Every other descriptor must be one of the shared constants in IntervalTrainingSegment,
        // compared by reference; anything else reaches the exception below.
        if (descriptor == IntervalTrainingSegment.StoryIntro) return missionDetails.getStoryIntroScenes();
        if (descriptor == IntervalTrainingSegment.JonesIntro) return missionDetails.getJonesIntroScenes();
        if (descriptor == IntervalTrainingSegment.Depart) return missionDetails.getDepartScenes();

        if (descriptor == IntervalTrainingSegment.FastPrep) return missionDetails.getFastPrepScenes();
        if (descriptor == IntervalTrainingSegment.SlowPrep) return missionDetails.getSlowPrepScenes();

        if (descriptor == IntervalTrainingSegment.Kill) return missionDetails.getKillScenes();
        if (descriptor == IntervalTrainingSegment.KillCount) return missionDetails.getKillCountScenes();

        if (descriptor == IntervalTrainingSegment.Continue) return missionDetails.getContinueScenes();
        if (descriptor == IntervalTrainingSegment.Break) return missionDetails.getBreakScenes();

        if (descriptor == IntervalTrainingSegment.JonesOutro) return missionDetails.getJonesOutroScenes();
        if (descriptor == IntervalTrainingSegment.StoryOutro) return missionDetails.getStoryOutroScenes();

        throw new RuntimeException("unknown and unexpected descriptor " + descriptor);
    }

    @Nullable
    private String getClipTitleForScene(ZombieScene scene, IntervalTrainingClipDescriptor descriptor) {
        // Titles are chosen in this order: a titled scene's own pre-completion title, then a
        // kill-count text, then an instruction text, then the mission's titles for the descriptor,
        // and finally the scene identifier.
        if (scene instanceof TitledScene) return ((TitledScene) scene).getPreCompletionTitle();
        if (scene instanceof IntervalTrainingKillCountScene) {
            IntervalTrainingKillCountScene killCountScene = (IntervalTrainingKillCountScene) scene;
            // A count of 1 gives "Killed one zombie"; a count of 3 gives "Killed 3 zombies".
            return killCountScene.getKillCount() == 1 ? "Killed one zombie" :
                    "Killed " + killCountScene.getKillCount() + " zombies";
        }

        if (descriptor instanceof IntervalTrainingInstructionClipDescriptor) {
            IntervalTrainingInstructionClipDescriptor clipDescriptor = (IntervalTrainingInstructionClipDescriptor) descriptor;
            String activityName = "";
            // A type outside these three cases leaves the name empty, so the title starts with "
            // for ".
            switch (clipDescriptor.getType()) {
                case JOG:
                    activityName = "Jog";
                    break;
                case SPRINT:
                    activityName = "Sprint";
                    break;
                case WALK:
                    activityName = "Walk";
                    break;
            }
            // For example, a SPRINT descriptor of 30 gives "Sprint for " followed by 30 seconds as
            // formatted by NumberFormatter.
            return activityName + " for " + NumberFormatter.secondsToFormattedTime(clipDescriptor.getDuration());
        }

        if (descriptor == IntervalTrainingSegment.JonesIntro) return missionDetails.getJonesIntroClipTitles().getPreCompletionTitle();
        if (descriptor == IntervalTrainingSegment.Depart) return missionDetails.getDepartClipTitles().getPreCompletionTitle();

        if (descriptor == IntervalTrainingSegment.FastPrep) return missionDetails.getFastPrepClipTitles().getPreCompletionTitle();
        if (descriptor == IntervalTrainingSegment.SlowPrep) return missionDetails.getSlowPrepClipTitles().getPreCompletionTitle();

        if (descriptor == IntervalTrainingSegment.Kill) return missionDetails.getKillClipTitles().getPreCompletionTitle();

        if (descriptor == IntervalTrainingSegment.Continue) return missionDetails.getContinueClipTitles().getPreCompletionTitle();
        if (descriptor == IntervalTrainingSegment.Break) return missionDetails.getBreakClipTitles().getPreCompletionTitle();

        if (descriptor == IntervalTrainingSegment.JonesOutro) return missionDetails.getJonesOutroClipTitles().getPreCompletionTitle();
        if (descriptor == IntervalTrainingSegment.StoryOutro) return missionDetails.getStoryOutroClipTitles().getPreCompletionTitle();

        // StoryIntro, KillCount and any other descriptor without a case above fall back to the
        // scene identifier.
        return scene.getIdentifier();
    }

    @NonNull
    private List<ClipQueueItem<Time>> getItemsForEndTimeClipDescriptors(@NonNull List<IntervalTrainingClipDescriptor> clipDescriptors, Scalar<Time> startTime) {
        // Works on a reversed copy, so the caller's list is left untouched and the clip meant to
        // play last is scheduled first, right against the end time.
        List<IntervalTrainingClipDescriptor> clipDescriptorsReversed = new ArrayList<>(clipDescriptors);
        Collections.reverse(clipDescriptorsReversed);

        List<ClipQueueItem<Time>> ret = new ArrayList<>();
        Scalar<Time> cursor = startTime;
        for (IntervalTrainingClipDescriptor clipDescriptor : clipDescriptorsReversed) {
            Clip clip = getClipForDescriptor(clipDescriptor);
            if (clip == null) continue;
            // The cursor moves back by the clip's audio length before the prompt is made, so each
            // clip ends where the next one starts. For example, an end of 120 s with closing clips
            // JonesOutro of 10 s and StoryOutro of 20 s puts StoryOutro at 100 s and JonesOutro at
            // 90 s, added to the list in that order.
            cursor = cursor.minus(new Scalar<>(clip.getAudio().getDuration(), Time.second));
            Prompt<Time> prompt = new Prompt<>(cursor, new Scalar<>(clipLeeway, Time.second));
            ret.add(new ClipQueueItem<>(clip, prompt));
        }

        return ret;
    }

    @NonNull
    private List<ClipQueueItem<Time>> getItemsForFixedDurationSegment(IntervalTrainingSegment segment, @NonNull Scalar<Time> segmentStart) {
        Integer durationObj = segment.getDuration();
        // A null duration is treated as zero; getItemsForSegment only routes segments with a
        // non-null duration here.
        int duration = durationObj == null ? 0 : (int) durationObj;
        List<ClipQueueItem<Time>> ret = getItemsForStartTimeClipDescriptors(segment.getOpeningDescriptors(), segmentStart);
        // For example, with a start of 300 s and a duration of 60 s, opening clips run forward
        // from 300 s and closing clips are packed to end at 360 s.
        Scalar<Time> segmentEnd = segmentStart.plus(new Scalar<>(duration, Time.second));
        ret.addAll(getItemsForEndTimeClipDescriptors(segment.getClosingDescriptors(), segmentEnd));

        return ret;
    }

    @NonNull
    private List<ClipQueueItem<Time>> getItemsForNoDurationSegment(IntervalTrainingSegment segment, Scalar<Time> segmentStart) {
        // This is the segment's own list, not a copy, so the closing descriptors are appended to
        // the segment's opening descriptors and stay there.
        List<IntervalTrainingClipDescriptor> combinedDescriptors = segment.getOpeningDescriptors();
        combinedDescriptors.addAll(segment.getClosingDescriptors());
        // With no duration there is no end to count back from, so opening and closing clips play
        // back to back from the start.
        return getItemsForStartTimeClipDescriptors(combinedDescriptors, segmentStart);
    }

    @NonNull
    private List<ClipQueueItem<Time>> getItemsForSegment(IntervalTrainingSegment segment, @NonNull Scalar<Time> segmentStart) {
        if (segment.getDuration() == null) return getItemsForNoDurationSegment(segment, segmentStart);
        else return getItemsForFixedDurationSegment(segment, segmentStart);
    }

    @NonNull
    private List<ClipQueueItem<Time>> getItemsForStartTimeClipDescriptors(List<IntervalTrainingClipDescriptor> clipDescriptors, Scalar<Time> startTime) {
        List<ClipQueueItem<Time>> ret = new ArrayList<>();

        Scalar<Time> cursor =  startTime;
        for (IntervalTrainingClipDescriptor clipDescriptor : clipDescriptors) {
            Clip clip = getClipForDescriptor(clipDescriptor);
            if (clip == null) continue;
            // The prompt takes the cursor before it advances, so each clip starts where the
            // previous clip's audio ended. Starting from 0 s, an 8 s clip is prompted at 0 s and
            // the next one at 8 s.
            Prompt<Time> prompt = new Prompt<>(cursor, new Scalar<>(clipLeeway, Time.second));
            cursor = cursor.plus(new Scalar<>(clip.getAudio().getDuration(), Time.second));
            ret.add(new ClipQueueItem<>(clip, prompt));
        }

        return ret;
    }

    @NonNull
    public List<ClipQueueItem<Time>> getListItemsForSegments(@NonNull List<IntervalTrainingSegment> segments) {
        List<ClipQueueItem<Time>> ret = new ArrayList<>();

        // Running start time of each segment, in seconds from the beginning of the playlist.
        Scalar<Time> cursor = new Scalar<>(0, Time.second);
        for (IntervalTrainingSegment segment : segments) {
            List<ClipQueueItem<Time>> items = getItemsForSegment(segment, cursor);

            Integer durationObj = segment.getDuration();
            // A timed segment advances the cursor by exactly its duration, whatever its clips add
            // up to; two 60 s segments after a zero start begin at 0 s and 60 s.
            if (durationObj != null) cursor = cursor.plus ( new Scalar<>((double)durationObj, Time.second ));
            else {
                // An empty segment without a duration leaves the cursor where it was; otherwise the
                // next segment starts when its last clip ends.
                if (!items.isEmpty()) {
                    ClipQueueItem<Time> lastItem = items.get(items.size() - 1);
                    // For example, an untimed segment starting at 0 s with clips of 20, 15 and 10
                    // s has its last prompt at 35 s, so the next segment starts at 45 s.
                    cursor = lastItem.getPrompt().getValue().plus(new Scalar<>(lastItem.getClip().getAudio().getDuration(), Time.second));
                }
            }

            ret.addAll(items);
        }

        return ret;
    }
}
