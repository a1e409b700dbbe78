/*
 * One pickup table row: a supply name and its pickup events per hour.
 */
package com.dalralix.zombiesrunclient.content.pickuptable;

public class SupplyPickupFrequencyScript
{
	String supply;
	double pickupEventsPerHour;
}
