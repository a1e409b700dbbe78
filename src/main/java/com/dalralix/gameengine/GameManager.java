package com.dalralix.gameengine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalralix.coreutils.observable.Observable;

/**
 * Class handling the interaction of
 * - a {@link GameService} (the signature for a foreground service
 * - a {@link GameSetup} (the setup of a game to play
 */
public interface GameManager<RunController, Advert>
        extends ServiceConnection {
    Observable<GameCondition<RunController, Advert>> getPairedGameCondition();
    void clearRunState();

    boolean isGameAlreadyRunning();

    /**
     * As a ServiceConnection it receives the binder when the game service binds.
     */
    @Override
    void onServiceConnected(ComponentName name, IBinder binder);

    @Override
    void onServiceDisconnected(ComponentName name);

    /**
     * Reports its outcome as a boolean.
     */
    boolean startGame();
}
