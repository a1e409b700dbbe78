/*
 * Supplies a race mission's clips as a queue cued by distance in metres. The constructor builds
 * the whole queue once through CuedClipListGenerator, turning each RaceScene's numeric cue into
 * metres with a 50 m leeway. The getters only return what was built, and no clips are ever added
 * afterwards.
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
import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails;
import com.dalralix.zombiesrunclient.content.mission.scenes.RaceScene;

public class RaceClipProvider implements ClipProvider<Length>
{
    /**
     * Every prompt gets a 50 metre window; this value is shared by all instances.
     */
    private static final Scalar<Length> CLIP_LEEWAY    = new Scalar<>(50.0, Length.metre);

    private final Observable<Mission>      missionObservable;
    private final ClipQueue<Length> clipQueue;

    public RaceClipProvider(
            Mission mission,
            MissionProgress missionProgress,
            RaceDetails raceContent,
            PrerequisitesEvaluator prereqs)
    {
        // The mission is wrapped once, and getActiveMission returns this same observable on every
        // call.
        missionObservable = new Source<>(mission).getObservable();

        final CuedClipListGenerator<Length, RaceScene> generator =
                new CuedClipListGenerator<>(
                        CLIP_LEEWAY,
                        new Scalar<>(0.0, Length.metre),
                        new Mapper<RaceScene, Scalar<Length>>()
                        {
                            @NonNull
                            @Override
                            public Scalar<Length> map(@NonNull RaceScene s)
                            {
                                // The raw cue is read as metres. For example, a cue of 1500
                                // becomes 1500 m before the resume offset is subtracted.
                                return new Scalar<>(s.getCue(), Length.metre);
                            }
                        });
        // Filtering, played-scene removal and the resume offset all happen inside generate; the
        // queue is fixed from here on.
        clipQueue = generator.generate(mission,
                missionProgress,
                raceContent.getScenes(),
                prereqs);
    }

    @Override
    public Observable<Mission> getActiveMission()
    {
        return missionObservable;
    }

    @Override
    public ClipQueue<Length> getClipQueue()
    {
        return clipQueue;
    }

    @Override
    @NonNull
    public Observable<Integer> getUiClipCount()
    {
        // Each call wraps the queue's current count in a new Observable rather than sharing one.
        return new Observable<>(clipQueue.getUiClipCount());
    }

    @Override
    public boolean addMoreClipsIfPossible()
    {
        // Always false, because the race queue is complete after construction.
        return false;
    }
}
