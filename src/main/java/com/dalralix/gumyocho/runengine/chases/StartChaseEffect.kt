/*
 * Loads the chase document named by an episode chase action and turns it into a short sequence of
 * event-queue actions, collected as a cold flow. When no document is found it emits only a failure
 * for the action's id. Otherwise it emits the loaded chase, then the active chase action, and
 * after a pause a game command that starts the chase.
 */
package com.dalralix.gumyocho.runengine.chases

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.ExecuteGameCommand
import com.dalralix.gumyocho.runengine.eventQueue.FailedAction
import com.dalralix.gumyocho.runengine.eventQueue.LoadedActiveChaseConfiguration
import com.dalralix.gumyocho.runengine.eventQueue.SetActiveChaseAction
import com.dalralix.gumyocho.runengine.gameDriver.ChaseStart
import com.dalralix.kmmposable.Effect

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartChaseEffect(private val chaseAction: EpisodeEventChaseAction) :
    Effect<EventQueueActions>, KoinComponent {

    /**
     * Koin resolves the repository lazily, on its first use inside the flow.
     */
    private val documentRepository: NcsDocumentRepository by inject()
    private val logger by injectLogger("StartChaseEffect")

    override operator fun invoke(): Flow<EventQueueActions> {
        return flow {
            // Episode list items are loaded through their own query; every other document type is a plain select
            val document = if (NcsChase::class == NcsEpisodeListItem::class) {
                documentRepository.selectEpisodeListItemSuspending(chaseAction.configuration)
            } else {
                documentRepository.selectSuspending(chaseAction.configuration)
            }
            val chase = document?.let {
                // A non-null document of another type throws here, ending the flow with an
                // exception instead of a FailedAction.
                require(it is NcsChase) { "Requested document not of type: ${NcsChase::class.qualifiedName}" }
                it
            }
            if (chase == null) {
                logger.w { "Unable to load chase:${chaseAction.configuration}" }
                // Collectors receive only this action when no document is found.
                emit(FailedAction(chaseAction.id))
                return@flow
            } else {
                logger.d { "Starting Chase:${chaseAction.configuration}" }
            }
            emit(LoadedActiveChaseConfiguration(chase))
            emit(SetActiveChaseAction(chaseAction))
            // The start command arrives at least 200 ms after the two preceding actions, always in
            // this order.
            delay(200)
            // The command id is the action id plus a suffix, so an id of "c1" gives
            // "c1_ChaseStart".
            emit(ExecuteGameCommand(ChaseStart("${chaseAction.id}_ChaseStart", chase)))
        }
    }
}
