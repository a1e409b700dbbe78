/*
 * Turns an episode supplies action into a single pickup command for the event queue. It groups the
 * action's supply entries by identifier, loads the matching supply documents, sums quantities per
 * identifier and reads the in-game notification settings. Each run emits exactly one action: a
 * FailedAction with the action id when there are no ids, no documents or no pickups, and otherwise
 * an ExecuteGameCommand carrying PickupSupplies. The provider and settings are fetched from Koin
 * only when the flow is collected.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.EpisodeEventSuppliesAction
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.FailedAction
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GameDriverSupplyEffect(
	val gameDriver: GameDriver,
	val action: EpisodeEventSuppliesAction
) : Effect<EventQueueActions>, KoinComponent {

	private val logger: Logger by injectLogger("GameDriverSupplyEffect")

	override fun invoke(): Flow<EventQueueActions> = flow {

		// Entries sharing an identifier end up in one group, so their quantities are summed
		// further down; null identifiers form their own group and are dropped on the next line.
		val idsToActions = action.supplies
			.groupBy { it.identifier }

		val ids = idsToActions.keys.filterNotNull()

		if (ids.isEmpty()) {
			logger.i { "No NcsSupply document ids found: $action" }

			// We don't have any pickups, so no games command to execute
			emit(FailedAction(action.id))
			return@flow
		}

		val provider = get<NcsDocumentProvider>()

		val firstId = ids.firstOrNull()
		val supplyDocuments: List<NcsSupply> = if (firstId == null) {
			emptyList()
		} else {
			// Episodes are fetched in full; other documents by schema and ids
			val documents = if (NcsSupply::class.java == NcsEpisode::class.java) {
				provider.selectFullEpisodesInSuspending(ids)
			} else {
				// Every id is queried under the schema of the first id.
				provider.selectInIdsSuspending(firstId.schema, ids)
			}
			if (documents.isEmpty()) {
				emptyList()
			} else {
				// Only the first document's type is checked before the whole list is cast; a
				// mismatch throws IllegalArgumentException inside the flow.
				require(documents.first() is NcsSupply) {
					"Requested documents not of type: ${NcsSupply::class.qualifiedName}"
				}
				@Suppress("UNCHECKED_CAST")
				documents as List<NcsSupply>
			}
		}

		if (supplyDocuments.isEmpty()) {
			logger.i { "No NcsSupply documents found for ids: $ids" }

			// We don't have any pickups for any of the requested ids
			emit(FailedAction(action.id))
			return@flow
		}

		val pickups = supplyDocuments.mapNotNull { supply ->
			val quantity =
				idsToActions[supply.identifier]?.sumOf { it.quantity ?: 0 }?.coerceAtLeast(1)

			if (quantity == null) null
			else NcsSupplyPickup(supply, quantity)
		}

		if (pickups.isEmpty()) {
			logger.i { "No pickups for action: $action" }

			// We don't have any pickups
			emit(FailedAction(action.id))
			return@flow
		}

		val settingsInteractor = get<SettingsInteractor>()
		val (speak, vibrate) = settingsInteractor.getInGameNotificationsSettings().let {
			it.speakOnItemPickup to it.vibrateOnItemPickup
		}

		// The action id is used as both the command id and its parent id.
		emit(
			ExecuteGameCommand(
				PickupSupplies(
					commandId = action.id,
					parentActionId = action.id,
					supplies = pickups,
					shouldAnnounce = speak,
					shouldVibrate = vibrate
				)
			)
		)
	}
}
