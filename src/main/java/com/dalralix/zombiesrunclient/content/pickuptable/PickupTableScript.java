/*
 * Pickup table script listing, per supply, how many pickup events happen per hour; empty by
 * default.
 */
package com.dalralix.zombiesrunclient.content.pickuptable;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.documents.Script;

import java.util.ArrayList;
import java.util.List;

public class PickupTableScript extends Script
{
	@NonNull
	public List<SupplyPickupFrequencyScript> supplyFrequencies = new ArrayList<>();
}
