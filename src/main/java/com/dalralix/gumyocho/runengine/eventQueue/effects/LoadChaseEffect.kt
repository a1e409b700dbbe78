/*
 * Loads a chase document for an identifier and emits it to the event queue as one action. Only
 * chase identifiers cause a repository lookup. Any other schema ends the flow without emitting
 * anything. A found document that is not an NcsChase makes the flow throw, while a missing one is
 * passed on as null. The constructor flag decides whether the result goes to random chase
 * scheduling or to the active chase configuration.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.LoadedActiveChaseConfiguration
import com.dalralix.gumyocho.runengine.eventQueue.LoadedRandomChaseConfiguration
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.reflect.KClass

internal class LoadChaseEffect(
    private val identifier: Identifier.NcsDocument,
    private val isForRandomChaseScheduling: Boolean = false
) : Effect<EventQueueActions>, KoinComponent {
    /**
     * Koin's inject delegate is lazy, so the repository is resolved on first use inside the flow
     * rather than when the effect is constructed.
     */
    private val documentRepository: NcsDocumentRepository by inject()

    override fun invoke(): Flow<EventQueueActions> = flow {
        // The early return leaves the collector with an empty flow, not an action with a null
        // document.
        val document: NcsDocument? = when (identifier.schema) {
            NcsSchema.Chases -> {
                // Episode list items have their own query; other document types use the generic one.
                val requestedClass: KClass<*> = NcsChase::class
                if (requestedClass == NcsEpisodeListItem::class) {
                    documentRepository.selectEpisodeListItemSuspending(identifier)
                } else {
                    documentRepository.selectSuspending(identifier)
                }
            }
            else -> return@flow
        }
        // A null document passes this check, so a chase that is not found still produces an action
        // whose document is null.
        if (document != null && document !is NcsChase) {
            throw IllegalArgumentException("Requested document not of type: ${NcsChase::class.qualifiedName}")
        }
        val chase: NcsChase? = document as NcsChase?

        val result: EventQueueActions = if (isForRandomChaseScheduling) {
            LoadedRandomChaseConfiguration(document = chase)
        } else {
            LoadedActiveChaseConfiguration(document = chase)
        }

        emit(result)
    }
}
