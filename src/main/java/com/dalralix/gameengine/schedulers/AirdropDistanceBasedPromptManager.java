/*
 * Measures progress as the game state's mission distance in metres and schedules actions through
 * the run manager at a given distance. Only the comparison types separate it from the plain length
 * variant.
 */
package com.dalralix.gameengine.schedulers;

import com.dalralix.coreutils.TaskManager;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.gameengine.managers.RunManager;
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;

public class AirdropDistanceBasedPromptManager implements PromptManager<AirdropLength> {

    private final RunManager mRunManager;
    private final GameState mGameState;

    public AirdropDistanceBasedPromptManager(RunManager runManager, GameState gameState) {
        mRunManager = runManager;
        mGameState = gameState;
    }

    @Override
    public Scalar<AirdropLength> getCurrentProgression() {
        AutoIncrementingDouble autoIncrementDouble = mGameState.getMissionDistance().getCurrent();
        // When there is no current distance value yet, progress counts as 0 metres.
        double distance = autoIncrementDouble == null ? 0.0 : autoIncrementDouble.getCurrentValue();
        return new Scalar<>(distance, AirdropLength.metre);
    }

    @Override
    public Disposable performAction(Scalar<AirdropLength> scalar, final Runnable runnable) {
        // The target is converted back to a plain metre count for the run manager. The task
        // ignores its distance argument and only runs the runnable. The returned Disposable is the
        // one the run manager gives back.
        return mRunManager.performActionAfterDistance(scalar.getValue(AirdropLength.metre), new TaskManager.Task() {

            @Override
            public void run(double distance) {
                runnable.run();
            }

        });
    }

}
