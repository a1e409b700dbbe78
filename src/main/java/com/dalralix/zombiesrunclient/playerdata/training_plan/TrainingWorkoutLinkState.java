/*
 * Pairs a link's enabled flag with the action TrainingWorkoutAndRunLink.toggle runs.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

public class TrainingWorkoutLinkState
{
	final boolean enabled;
	final Runnable change;

	public TrainingWorkoutLinkState(boolean enabled, Runnable change)
	{
		this.enabled = enabled;
		this.change = change;
	}
}
