package com.dalralix.zombiesrunclient.utils;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;

/*
 * Handler that periodically posts an update tick to the update source until stopped.
 */
public class RefreshSourceLoopHandler
{
    private static final long TICK_SECONDS = 1;
    private final long mTickMilliseconds;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be created on a thread that has one.
     */
    private final Handler cLoopHandler = new Handler();
    private @Nullable final Source<Boolean> mUpdateSource = new Source<>(null);

    /**
     * -1 means no tick has run since the loop was last started. The first run sets the schedule
     * origin to the current time.
     */
    private long mTargetTickTime = -1;

    public RefreshSourceLoopHandler() {
        this(TICK_SECONDS);
    }

    public RefreshSourceLoopHandler(long tickSeconds) {
        this.mTickMilliseconds = tickSeconds * 1000;
    }

    public Observable<Boolean> getObservable() {
        return mUpdateSource.getObservable();
    }

    public void start() {
        cLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                final long currentTimeMillis = SystemClock.elapsedRealtime();
                if (mTargetTickTime < 0)
                    mTargetTickTime = currentTimeMillis;

                mUpdateSource.put(true);

                // The target advances from the previous target rather than from now, so ticks do
                // not drift. With a 1000 ms tick, a run that fires 5 ms late waits 995 ms for the
                // next one.
                mTargetTickTime += mTickMilliseconds;

                // When the loop is behind, the delay is at least 1 ms, so missed ticks run back to
                // back.
                final long duration = Math.max(1, mTargetTickTime - SystemClock.elapsedRealtime());
                cLoopHandler.postDelayed(this, duration);
            }
        });
    }

    public void stop() {
        // A null token removes every callback and message posted to this handler.
        cLoopHandler.removeCallbacksAndMessages(null);
        mTargetTickTime = -1;
    }
}
