/*
 * Exposes screen content for a given screen type and language as flows read from the screen
 * repository. One path returns the screen alone; the other also looks up the documents referenced
 * by the screen's news, carousel and tile-set sections and bundles them into a
 * ScreenDocumentWrapper. Whenever the screen changes, the lookups for the previous screen are
 * cancelled and restarted for the new one. Failures are logged and turned into a null emission.
 */
package com.dalralix.gumyocho.content.interactors

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.content.repositories.NcsScreenRepository
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.ScreenDocumentWrapper
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OptIn(ExperimentalCoroutinesApi::class)
class ScreenInteractor : KoinComponent {
    private val logger: Logger by injectLogger("ScreenInteractor")

    private val screenRepository: NcsScreenRepository by inject()
    internal val ncsDocumentRepository: NcsDocumentRepository by inject()

    /**
     * Equal consecutive screens are filtered out, so collectors only see changes.
     */
    fun getScreenDocument(
        type: NcsScreen.ScreenType,
        language: NcsLanguage,
    ): Flow<NcsScreen?> = screenRepository.selectValidScreen(
        type = type,
        language = language
    ).distinctUntilChanged()

    fun getScreenDocumentWrapper(
        type: NcsScreen.ScreenType,
        language: NcsLanguage,
    ): Flow<ScreenDocumentWrapper?> = screenRepository
        .selectValidScreen(type, language)
        .distinctUntilChanged()
        .transformLatest { screen ->
            if (screen == null) {
                // A missing screen yields null rather than an empty wrapper.
                emitAll(flowOf(null))
            } else {
                // Identifiers are collected in section order. Tiles without a ref and other
                // section kinds add nothing, and duplicate identifiers are kept.
                val requiredDocumentIds =
                    arrayListOf<Identifier.NcsDocument>().apply {
                        screen.sections.forEach { ncsScreenSection ->
                            when (ncsScreenSection) {
                                is ScreenSection.News ->
                                    add(ncsScreenSection.documentIdentifier)

                                is ScreenSection.Carousel ->
                                    add(ncsScreenSection.ref)

                                is ScreenSection.TileSet ->
                                    ncsScreenSection.tiles.forEach { ncsScreenTile ->
                                        ncsScreenTile.ref?.let { add(it) }
                                    }

                                else -> Unit
                            }
                        }
                    }

                // With no references there is nothing to look up, so the screen is wrapped with an
                // empty map and no repository query runs.
                if (requiredDocumentIds.isEmpty()) {
                    emitAll(
                        flowOf(
                            ScreenDocumentWrapper(
                                document = screen,
                                referencedDocuments = emptyMap(),
                            )
                        )
                    )
                } else {
                    // One query runs per schema; for example, three ids across two schemas give
                    // two selectInIds flows. combine waits until each flow has emitted once, then
                    // re-emits whenever any of them does. The map keyed by identifier keeps the
                    // last document for a repeated id.
                    emitAll(
                        flow =
                            requiredDocumentIds.groupBy { it.schema }
                                .map { (schema, identifiers) ->
                                    ncsDocumentRepository.selectInIds(schema, identifiers)
                                }
                                .toTypedArray()
                                .let { docFlows ->
                                    combine(flows = docFlows) { arr ->
                                        buildList {
                                            // Results are flattened in schema-group order.
                                            arr.forEach { addAll(it) }
                                        }
                                    }
                                }
                                .distinctUntilChanged()
                                .map { docs ->
                                    ScreenDocumentWrapper(
                                        document = screen,
                                        referencedDocuments = docs.associateBy { it.identifier },
                                    )
                                },
                    )
                }
            }
        }
        .catch { cause ->
            logger.e(cause) { "Error attempting to display screen:$type" }

            // Any upstream failure, including one from a document query, ends the flow with a
            // single null after logging. onEmpty likewise emits null if the repository flow
            // completes without a value.
            emit(null)
        }
        .onEmpty { emit(null) }
}
