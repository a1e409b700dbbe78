/*
 * Immutable snapshot of a game manager's state, in one of three shapes: an active game, the
 * outcome of a run (run controller, post-mission scene, advert), or empty. Each public constructor
 * fills one shape and leaves the other fields null. As a result, no instance holds both an active
 * game and run details.
 */
package com.dalralix.gameengine;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.content.Scene;

/**
 * The condition exposed by the observable of a {@link GameManager}
 */
public class GameCondition<RunController, Advert> {
    @Nullable
    private final Game activeGame;
    @Nullable
    private final Advert advert;
    @Nullable
    private final Scene postMissionScene;
    @Nullable
    private final RunController runController;

    // TODO: Don't set game live instance this way, it's untyped
    private GameCondition(@Nullable Game activeGame, @Nullable RunController runController,
                          @Nullable Scene postMissionScene, @Nullable Advert advert) {
        // Only the public constructors below call this, each passing null for the fields its shape
        // does not use.
        this.activeGame         = activeGame;
        this.runController      = runController;
        this.postMissionScene   = postMissionScene;
        this.advert             = advert;
    }

    @Nullable
    public Game getActiveGame() {
        return activeGame;
    }

    @Nullable
    public Advert getAdvert() {
        return advert;
    }

    @Nullable
    public Scene getPostMissionScene() {
        return postMissionScene;
    }

    @Nullable
    public RunController getRunController() {
        return runController;
    }

    /**
     * Run-outcome shape: any of the three values may itself be null, and the active game is always
     * null.
     */
    public GameCondition(@Nullable RunController runController, @Nullable Scene postMissionScene,
                         @Nullable Advert advert) {
        this(null, runController, postMissionScene, advert);
    }

    /**
     * Active-game shape: run controller, scene and advert stay null.
     */
    public GameCondition(Game activeGame) {
        this(activeGame, null, null, null);
    }

    /**
     * Empty shape, with every field null.
     */
    public GameCondition() {
        this(null, null, null, null);
    }
}
