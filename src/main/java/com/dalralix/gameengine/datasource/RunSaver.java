/*
 * Declares saving a Run with its playable missions, returning an observable of the saver's result
 * type.
 */
package com.dalralix.gameengine.datasource;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.GamePlayableMission;
import com.dalralix.gameengine.data.Run;

import java.util.List;

public interface RunSaver<T>
{
	Observable<T> saveRun(Run run, List<GamePlayableMission> missions);
}
