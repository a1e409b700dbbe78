/*
 * Keeps a run route together with its distance split, which is computed from the route, the pauses
 * and the split unit when the object is built.
 */
package com.dalralix.zombiesrunclient.processed_data;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.RunRoute;
import com.dalralix.gameengine.dimensioned_number.Unit;
import com.dalralix.zombiesrunclient.data.events.PauseEvent;

import java.util.List;

public class ProcessedRunRoute
{
	@NonNull private final RunRoute route;
	@NonNull private final DistanceSplit distanceSplit;
	private final Unit splitUnit;

	public ProcessedRunRoute(@NonNull RunRoute route, List<PauseEvent> pauses, Unit splitUnit)
	{
		this.route = route;
		// All splitting work, a pass over every location pair and every pause, happens here, so
		// the getters only return stored results.
		this.distanceSplit = DistanceSplit.createFromRoute(route, pauses, splitUnit);
		this.splitUnit = splitUnit;
	}

	@NonNull
	public DistanceSplit getDistanceSplit() { return distanceSplit; }

	@NonNull
	public RunRoute getRoute() { return route; }

	public Unit getSplitUnit() { return splitUnit; }
}
