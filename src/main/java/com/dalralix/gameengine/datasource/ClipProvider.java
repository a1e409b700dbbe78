/*
 * Declares a clip source in dimension T: it reports whether more clips could be added, and exposes
 * the active mission, the clip queue and a UI clip count.
 */
package com.dalralix.gameengine.datasource;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.data.Mission;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;

public interface ClipProvider<T extends Dimension>
{
	boolean addMoreClipsIfPossible();

	Observable<Mission> getActiveMission();

	ClipQueue<T> getClipQueue();

	Observable<Integer> getUiClipCount();
}
