/*
 * Measures progress as the game chronometer's elapsed time, treated as seconds, and schedules
 * actions at a matching chronometer time.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.time.Chronometer;
import com.dalralix.coreutils.time.ChronometerTask;
import com.dalralix.coreutils.time.ChronometerTime;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;

public class TimeBasedPromptManager implements PromptManager<Time> {

    private final GameState mGameState;

    public TimeBasedPromptManager(GameState gameState) {
        mGameState = gameState;
    }

    @Override
    public Scalar<Time> getCurrentProgression() {
        // The elapsed value is wrapped as seconds. Comparisons with prompts only hold if the
        // chronometer reports seconds.
        return new Scalar<>(
                mGameState.getChronometer().getElapsedTime(),
                Time.second);
    }

    @Override
    public Disposable performAction(Scalar<Time> totalDimensionValue, final Runnable runnable) {
        // The target is converted to seconds and turned into a chronometer time before scheduling;
        // the task ignores its time argument.
        return Chronometer.scheduleTask(
                mGameState.getChronometer().getTime(totalDimensionValue.getValue(Time.second)),
                new ChronometerTask() {

                    @Override
                    public void run(ChronometerTime chronometerTime) {
                        runnable.run();
                    }

                });
    }

}
