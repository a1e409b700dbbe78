/*
 * Turns one artefact event action into a single-shot Flow of event queue actions. When collected,
 * it looks up the artefact document by the action's id. If there is no document, it emits
 * FailedAction with the action id. Otherwise it reads the in-game notification settings and emits
 * an ExecuteGameCommand that wraps a PickupArtefact carrying the document and the speak and
 * vibrate flags. Both dependencies are resolved from Koin inside the flow, at collection time.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.EpisodeEventArtefactsAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.FailedAction
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GameDriverArtefactEffect(
    val gameDriver: GameDriver,
    val action: EpisodeEventArtefactsAction
) : Effect<EventQueueActions>, KoinComponent {
    override fun invoke(): Flow<EventQueueActions> {
        return flow {
            // Because this lookup sits inside the flow builder, it runs again on every collection
            // rather than once when the effect is built.
            val documentRepo: NcsDocumentRepository = get()

            // The declared type fixes T as NcsArtefact. A stored document of another type makes
            // require throw IllegalArgumentException out of the flow, instead of giving null and a
            // FailedAction.
            val document: NcsArtefact? = document(documentRepo, action.artefact)
            if(document == null) {
                emit(FailedAction(action.id))
                return@flow
            }

            val settingsInteractor: SettingsInteractor = get()
            // Settings are read on each collection, so a change made between events is picked up
            // by the next pickup.
            val notificationSettings = settingsInteractor.getInGameNotificationsSettings()
            val speakItemPickup = notificationSettings.speakOnItemPickup
            val vibrateItemPickup = notificationSettings.vibrateOnItemPickup

            val pickupArtefactCommand = PickupArtefact(action.id, action.id, NcsArtefactPickup(document), speakItemPickup, vibrateItemPickup)
            emit(ExecuteGameCommand(pickupArtefactCommand))
        }
    }

    // Fails if the stored document is not of the requested type
    private suspend inline fun <reified T:NcsDocument> document(documentRepo: NcsDocumentRepository, documentId: Identifier.NcsDocument): T? {
        // Episode list items need their own repository query. Every other requested type,
        // including NcsArtefact here, goes through selectSuspending.
        return if(T::class != NcsEpisodeListItem::class){
            // A null result from the repository skips the type check and is returned as null,
            // which the caller turns into a FailedAction.
            documentRepo.selectSuspending(documentId)?.let { nuf->
                require(nuf is T) { "Requested document not of type: ${T::class.qualifiedName}" }
                nuf
            }
        } else {
            documentRepo.selectEpisodeListItemSuspending(documentId)?.let { nuf->
                require(nuf is T) { "Requested document not of type: ${T::class.qualifiedName}" }
                nuf
            }
        }
    }
}
