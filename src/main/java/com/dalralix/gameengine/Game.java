/*
 * Pairs a typed game setup with the service it runs under; both references are fixed at
 * construction and only read back.
 */
package com.dalralix.gameengine;

public class Game<T extends GameSetup> {

    private final T gameSetup;
    private final GameService gameService;

    public Game(T gameSetup, GameService gameService) {
        this.gameSetup      = gameSetup;
        this.gameService    = gameService;
    }

    public GameService getGameService() {
        return this.gameService;
    }

    public T getGameSetup() {
        return gameSetup;
    }
}
