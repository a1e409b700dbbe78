/*
 * Declares one method that turns a game state and a progress provider into an observable that
 * emits lists of Event.
 */
package com.dalralix.gameengine.data.events;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.datasource.ProgressProvider;
import com.dalralix.gameengine.gamestate.GameState;

import java.util.List;

public interface RunEventSignalProvider
{
	Observable<List<Event>> getRunEventSignal(GameState gameState,
	                                          ProgressProvider progressProvider);
}
