/*
 * Pairs a wall-clock Date with a game-time double, both fixed at construction; Event uses it for
 * start and end times.
 */
package com.dalralix.gameengine.data.events;

import java.util.Date;

public class EventTime
{
	private final Date mDate;
	private final double mGameTime;

	public EventTime(Date date, double gameTime)
	{
		mDate = date;
		mGameTime = gameTime;
	}

	public Date getDate()
	{
		return mDate;
	}

	public double getGameTime()
	{
		return mGameTime;
	}
}
