/*
 * Looks up an item frequency table document by identifier and emits it to the event queue inside a
 * single LoadedItemFrequencyTable action. The repository is queried only when the identifier's
 * schema is ItemFrequencyTable. Every other schema completes the flow without an emission. A
 * document of another type makes the flow throw, and a missing document is emitted as a null
 * table.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.LoadedItemFrequencyTable
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.reflect.KClass

internal class LoadIftEffect(
    private val identifier: Identifier.NcsDocument
) : Effect<EventQueueActions>, KoinComponent {
    /**
     * The repository is resolved lazily through Koin the first time the flow body reads it.
     */
    private val documentRepository: NcsDocumentRepository by inject()

    override fun invoke(): Flow<EventQueueActions> = flow {
        val document: NcsDocument? = when (identifier.schema) {
            NcsSchema.ItemFrequencyTable -> {
                // Episode list items have their own query; other document types use the generic one.
                val requestedClass: KClass<*> = NcsItemFrequencyTable::class
                if (requestedClass == NcsEpisodeListItem::class) {
                    documentRepository.selectEpisodeListItemSuspending(identifier)
                } else {
                    documentRepository.selectSuspending(identifier)
                }
            }
            else -> return@flow
        }
        // Null is let through on purpose, so a table that is not found still reaches the queue as
        // a null document.
        if (document != null && document !is NcsItemFrequencyTable) {
            throw IllegalArgumentException(
                "Requested document not of type: ${NcsItemFrequencyTable::class.qualifiedName}"
            )
        }
        val ift: NcsItemFrequencyTable? = document as NcsItemFrequencyTable?

        val result = LoadedItemFrequencyTable(document = ift)

        // This is the flow's only emission, and the flow completes right after it.
        emit(result)
    }
}
