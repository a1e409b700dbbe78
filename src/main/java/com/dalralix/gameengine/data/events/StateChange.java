/*
 * Pairs a possibly null value with the EventTime it was recorded at, in public final fields.
 */
package com.dalralix.gameengine.data.events;

import androidx.annotation.Nullable;

public class StateChange<T>
{
	@Nullable public final T         value;
	public final EventTime time;

	public StateChange(@Nullable T value, EventTime time)
	{
		this.value = value;
		this.time = time;
	}
}
