/*
 * Supplies a timed mission's clips as a queue cued by elapsed time in seconds. The constructor
 * builds the whole queue once through CuedClipListGenerator, turning each TimedScene's cue into
 * seconds with a 50 s leeway. The getters return what was built, and no clips are added later.
 */
package com.dalralix.zombiesrunclient.data.clipproviders;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.data.MissionProgress;
import com.dalralix.gameengine.datasource.ClipProvider;
import com.dalralix.gameengine.datasource.ClipQueue;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;
import com.dalralix.zombiesrunclient.content.mission.details.TimedDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.TimedScene;

public class TimedClipProvider implements ClipProvider<Time>
{
    /**
     * Every Prompt gets a 50 second window; this value is shared by all instances.
     */
    private static final Scalar<Time> CLIP_LEEWAY = new Scalar<>(50.0, Time.second);

    private final Observable<Mission>   missionObservable;
    private final ClipQueue<Time> clipQueue;

    public TimedClipProvider(
            Mission mission,
            MissionProgress missionProgress,
            TimedDetails timedContent,
            PrerequisitesEvaluator prereqs)
    {
        // The mission is wrapped once, and getActiveMission returns this same observable on every
        // call.
        missionObservable = new Source<>(mission).getObservable();

        final CuedClipListGenerator<Time, TimedScene> generator =
                new CuedClipListGenerator<>(
                CLIP_LEEWAY,
                new Scalar<>(0.0, Time.second),
                new Mapper<TimedScene, Scalar<Time>>()
                {
                    @NonNull
                    @Override
                    public Scalar<Time> map(@NonNull TimedScene s)
                    {
                        // For example, a cue of 600 becomes 600 s; on resume, the first unplayed
                        // scene's cue is subtracted from it.
                        return new Scalar<>(s.getCue(), Time.second);
                    }
                });

        // Filtering, played-scene removal and the resume offset all happen inside generate.
        clipQueue = generator.generate(mission,
                missionProgress,
                timedContent.getScenes(),
                prereqs);
    }

    @Override
    public Observable<Mission> getActiveMission()
    {
        return missionObservable;
    }

    @Override
    public ClipQueue<Time> getClipQueue()
    {
        return clipQueue;
    }

    @Override
    @NonNull
    public Observable<Integer> getUiClipCount()
    {
        // Each call wraps the current count in a new Observable.
        return new Observable<>(clipQueue.getUiClipCount());
    }

    @Override
    public boolean addMoreClipsIfPossible()
    {
        // Always false, because the timed queue is complete after construction.
        return false;
    }
}
