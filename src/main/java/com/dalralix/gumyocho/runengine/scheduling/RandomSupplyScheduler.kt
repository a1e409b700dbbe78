/*
 * Combines engine state with memberships and keeps an emission only while the engine is started or
 * resumed, has an episode and an item frequency table, has no active chase, and has run more than
 * three minutes. It then passes at most one emission per 59-second bucket of elapsed time to
 * getSupplyActionForState. That function caps recent pickups by membership and chooses between one
 * random supply and a batch drawn by getRandomSupplyCollections. It yields a supplies action or
 * nothing.
 */
package com.dalralix.gumyocho.runengine.scheduling

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActionChannel
import com.dalralix.gumyocho.models.content.EpisodeEventSuppliesAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import com.dalralix.gumyocho.runengine.collectionEvaluationPeriod
import com.dalralix.gumyocho.runengine.supplyCollectionCapPeriod

import kotlin.random.Random

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull

fun randomSupplySchedulerFlow(
	stateFlow: Flow<GumyochoEngineState>,
	membershipFlow: Flow<Memberships>,
): Flow<EpisodeEventAction> {
	// Either flow changing re-emits the pair. A membership change inside the same 59-second bucket
	// is still dropped by the distinct step below.
	return combine(stateFlow, membershipFlow) { state, memberships ->
		Pair(state, memberships)
	}.filter { (state) ->
		(state.engineStatus == GumyochoEngineStatus.Started || state.engineStatus == GumyochoEngineStatus.Resumed)
			&& state.currentEpisode?.episode != null
			&& state.currentItemFrequencyTable != null
			&& state.activeChaseAction == null
			&& state.metrics.duration.inWholeMinutes > 3
	}.distinctUntilChangedBy { (state) ->
		state.metrics.duration.inWholeSeconds / 59
	}.mapNotNull { (state, memberships) ->
		getSupplyActionForState(state, memberships)
	}
}

/**
 * Returns null when a supplies action is already queued on the normal channel, when the recent
 * pickup count reaches the limit, or when the pickup rate is over 1.3 times the limit.
 */
internal fun getSupplyActionForState(state: GumyochoEngineState, memberships: Memberships): EpisodeEventAction? {
	val actionChannel = EpisodeEventActionChannel.NormalPriority

	////Not already a queued supply
	if (
		state.channelCandidateActions[actionChannel]?.any { it is EpisodeEventSuppliesAction } == true
	) return null

	//5. Number of supplies dispensed under a predefined rate.
	////Count pickup actions that ended within the supply collection cap period
	val countPickups = state.actionTimings
		.filter { it.action is EpisodeEventSuppliesAction }
		.filter { it.ended?.let { (state.metrics.duration - it.duration) < supplyCollectionCapPeriod } == true }
		.sumOf {
			(it.action as EpisodeEventSuppliesAction).supplies.sumOf { it.quantity ?: 0 }
		}

	// The limit is 25 for a subscriber and 15 otherwise; the brand picks which membership is
	// checked.
	val perHourLimit = if(state.currentEpisode?.episode?.brand == MMBrandIdentifier) {
		(if (memberships.marvel.isSubscriber) 25 else 15)
	} else {
		(if (memberships.zr.isSubscriber) 25 else 15)

	}

	//6. Global count using supplied values from before calculates same hour rate.
	if(countPickups >= perHourLimit) return null
	// This holds minutes, capped at 60. For example, 30 minutes with 5 pickups gives 5/30 ≈ 0.167,
	// under the 15/60 × 1.3 = 0.325 threshold.
	val durationInHours = state.metrics.duration.inWholeMinutes.coerceAtMost(60).toDouble() // Minutes
	val histPickupRate = countPickups / durationInHours
	if(histPickupRate > (perHourLimit / 60.0) * 1.3) return null

	val currentItemFrequencyTable = state.currentItemFrequencyTable ?: return null
	val currentEpisode = state.currentEpisode?.episode ?: return null

	// perHourLimit/2 uses integer division, giving 7 for 15 and 12 for 25. With limit 15, 30
	// minutes and 3 pickups gives 0.1 < 7/60 ≈ 0.117, so a single supply is made.
	return if(histPickupRate < (perHourLimit/2) / 60.0) {
		//////Create stuff to achieve rate of RS from data
		val randomSupply = currentItemFrequencyTable.supplyFrequencies
			.randomOrNull()?.supply ?: return null

		// An identifier rejected with IllegalArgumentException yields no action at all.
		try {
			EpisodeEventSuppliesAction(
				"RandomSupply_${state.metrics.duration.inWholeMilliseconds}",
				actionChannel,
				currentEpisode.identifier,
				listOf(
					EpisodeEventSuppliesAction.SupplyPickup(
						Identifier.NcsDocument.fromZP(NcsSchema.Supply, randomSupply),
						1,
					),
				),
			)
		} catch (e: IllegalArgumentException) {
			null
		}
	} else {
		val randomSupplies = getRandomSupplyCollections(currentItemFrequencyTable)
		if (randomSupplies.isEmpty()) return null
		// Truncates the batch to the remaining allowance; with limit 15 and 12 counted, at most 3
		// are kept.
		val supplies = randomSupplies
			.subList(
				0,
				randomSupplies.size.coerceAtMost(perHourLimit - countPickups)
			)
			.takeIf { it.isNotEmpty() }
			?: return null

		EpisodeEventSuppliesAction(
			"RandomSupply_${state.metrics.duration.inWholeMilliseconds}",
			actionChannel,
			currentEpisode.identifier,
			supplies.mapNotNull {
				// Here a rejected identifier drops only that pickup, not the whole action.
				try {
					EpisodeEventSuppliesAction.SupplyPickup(
						Identifier.NcsDocument.fromZP(NcsSchema.Supply, it),
						1,
					)
				} catch (e: IllegalArgumentException) {
					null
				}

			},
		)
	}
}

internal fun getRandomSupplyCollections(itemFrequencyTable: NcsItemFrequencyTable): List<String> {
	// Each supply is drawn independently with chance pickupEventsPerHour/3600 × period seconds.
	// For example, 6 per hour over 300 seconds gives 0.5.
	val duration = collectionEvaluationPeriod.inWholeSeconds.toDouble()

	return itemFrequencyTable.supplyFrequencies.mapNotNull { supplyFrequency ->
		if(Random.nextDouble() <= (supplyFrequency.pickupEventsPerHour/3600.0)*duration) {
			return@mapNotNull supplyFrequency.supply
		}

		return@mapNotNull null
	}
}
