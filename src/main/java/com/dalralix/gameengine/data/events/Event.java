package com.dalralix.gameengine.data.events;

/**
 * <p>This describes events which occur during a run.
 */
public interface Event
{
	EventTime getEndTime();
	/**
	 * Each end of an event pairs a wall-clock date with game time.
	 */
	EventTime getStartTime();
}
