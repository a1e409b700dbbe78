/*
 * Runs a task repeatedly on a Handler about once per second. start posts the first tick. stop sets
 * the finished flag and removes pending callbacks, after which a running tick does not reschedule
 * itself.
 */
package com.dalralix.gameengine;

import android.os.Handler;
import android.os.SystemClock;

public class UpdateLooper {

    public static final long TICK_MILLISECONDS = 1000;
    private boolean mFinished = false;
    private Handler mLoopHandler;
    private Runnable
    mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // The first tick anchors the target time to the current clock.
            if (target_tick_time < 0)
                target_tick_time = now;

            mLoopTask.run();

            // Ticks are scheduled against a fixed target so they don't drift
            target_tick_time+= TICK_MILLISECONDS;

            long afterTask = SystemClock.elapsedRealtime();
            // Example: the target starts at 0 and advances to 1000, but the task ends at 1300. The
            // delay clamps to 1, so the late tick catches up at once rather than skipping.
            long delay = Math.max(1, target_tick_time - afterTask);
            if (!mFinished && mLoopHandler != null)
                mLoopHandler.postDelayed(this, delay);
        }
    };
    private Runnable mLoopTask;
    private long target_tick_time = -1;


    public UpdateLooper(Runnable runnable) {
        mLoopTask = runnable;
        // A no-argument Handler binds to the calling thread's Looper, so every tick runs on the
        // thread that built this looper.
        mLoopHandler = new Handler();
    }

    public void start() {
        mLoopHandler.post(mLoopRunnable);
    }

    public void stop() {
        mFinished = true;
        mLoopHandler.removeCallbacksAndMessages(null);
    }
}
