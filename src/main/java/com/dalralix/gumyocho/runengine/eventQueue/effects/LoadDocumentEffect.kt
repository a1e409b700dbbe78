/*
 * Loads one content document and turns it into at most one event-queue action, chosen by the
 * identifier's schema. Calling invoke only builds a cold flow. The repository read happens when
 * that flow is collected. The read goes through selectOfType, which picks the repository call and
 * checks the runtime type. An item frequency table gives one action, and a chase gives one of two
 * actions depending on the constructor flag. A missing document is passed on as null inside the
 * action, and other schemas emit nothing.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.gumyocho.runengine.eventQueue.LoadedActiveChaseConfiguration
import com.dalralix.gumyocho.runengine.eventQueue.LoadedItemFrequencyTable
import com.dalralix.gumyocho.runengine.eventQueue.LoadedRandomChaseConfiguration
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadDocumentEffect(
    private val identifier: Identifier.NcsDocument,
    private val isForRandomChaseScheduling: Boolean = false,
) : Effect<EventQueueActions>, KoinComponent {

    /**
     * Koin's inject is lazy, so the repository is resolved on first use inside the flow, not when
     * the effect is constructed.
     */
    private val documentRepository by inject<NcsDocumentRepository>()

    override fun invoke(): Flow<EventQueueActions> = flow {
        when (identifier.schema) {
            NcsSchema.ItemFrequencyTable -> {
                emit(
                    LoadedItemFrequencyTable(
                        documentRepository.selectOfType<NcsItemFrequencyTable>(identifier)
                    )
                )
            }
            NcsSchema.Chases -> {
                with(
                    documentRepository.selectOfType<NcsChase>(identifier)
                ) {
                    // The flag only matters for chase documents, where it picks random scheduling
                    // over making the chase active.
                    if (isForRandomChaseScheduling) {
                        emit(LoadedRandomChaseConfiguration(this))
                    } else {
                        emit(LoadedActiveChaseConfiguration(this))
                    }
                }
            }
            else -> {
                // Other schemas emit nothing.
            }
        }
    }
}

/**
 * Loads the document for [identifier] and requires it, when present, to be of type [T].
 */
private suspend inline fun <reified T : NcsDocument> NcsDocumentRepository.selectOfType(
    identifier: Identifier.NcsDocument
): T? {
    // Episode list items come from their own repository call, and every other requested type uses
    // the general select.
    val document: NcsDocument? = if (T::class == NcsEpisodeListItem::class) {
        selectEpisodeListItemSuspending(identifier)
    } else {
        selectSuspending(identifier)
    }
    if (document != null) {
        // A null document skips this check and comes back as null. A non-null document of another
        // type throws IllegalArgumentException, so the cast below cannot fail.
        require(document is T) { "Requested document not of type: ${T::class.qualifiedName}" }
    }
    return document as T?
}
