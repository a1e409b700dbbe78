/*
 * Holds a plan's start date, plus a Boolean, which may be null, saying whether it is fixed.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import java.util.Date;

public class TrainingStartDate
{
	Date date;
	Boolean fixed;

	public TrainingStartDate(Date date, Boolean fixed)
	{
		this.date = date;
		this.fixed = fixed;
	}

	public Date getDate() { return date; }

	public Boolean getFixed() { return fixed; }
}
