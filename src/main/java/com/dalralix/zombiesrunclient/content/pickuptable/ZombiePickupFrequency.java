/*
 * Pickup frequency of one collectable as the game engine reads it: a rate of collections per hour,
 * each collection yielding exactly one item.
 */
package com.dalralix.zombiesrunclient.content.pickuptable;

import com.dalralix.gameengine.content.Collectable;
import com.dalralix.gameengine.content.PickupFrequency;

public class ZombiePickupFrequency implements PickupFrequency
{
	private final Collectable collectable;
	private final double collectionsPerHour;
	private final double numberPerCollection;

	/**
	 * Package-private, so only code in this package builds these; the amount per collection is
	 * fixed at 1.
	 */
	ZombiePickupFrequency(Collectable collectable, double collectionsPerHour)
	{
		this.collectable = collectable;
		this.numberPerCollection = 1;
		this.collectionsPerHour = collectionsPerHour;
	}

	@Override
	public Collectable getCollectable()
	{
		return collectable;
	}

	@Override
	public double getCollectionsPerHour()
	{
		return collectionsPerHour;
	}

	@Override
	public double getNumberPerCollection()
	{
		return numberPerCollection;
	}
}
