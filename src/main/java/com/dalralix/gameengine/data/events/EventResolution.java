package com.dalralix.gameengine.data.events;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Outcome of one event. Either pickup list may be null, so callers must check before iterating.
 */
public interface EventResolution
{
	/**
	 * The distance the participant travelled.
	 */
	double getDistance();

	/**
	 * The pickups they either picked up or failed to (depending on event type).
	 */
	@Nullable List<PickupProvider> getGainedPickups();

	/**
	 * The pickups they lost - if applicable.
	 */
	@Nullable List<PickupProvider> getLostPickups();

	/**
	 * Indicates the ending outcome of the event - whether it was successful
	 * or not.  "Success" is contingent on event type.
	 */
	boolean isSuccess();
}
