/*
 * Maps each artefact list from upstream to one Codex widget item for a single brand and sends it
 * downstream. Every incoming list produces one emission, even when no artefact matches.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.flow.FlowCollector

class CodexMapCollector(private val collector: FlowCollector<WidgetItem.Codex>, private val brandIdentifier: Identifier.NcsDocument, private val screenType: NcsScreen.ScreenType, private val client: ScreenClient) : FlowCollector<List<NcsArtefact>> {
    override suspend fun emit(value: List<NcsArtefact>) {
        // Keeps only artefacts whose brand equals the identifier. An empty result still yields a
        // widget with empty artwork.
        val filteredArtefacts = value.filter { it.brand == brandIdentifier }
        val artwork = filteredArtefacts.map { it.artwork.default }
        // The brand icon is only shown on the home screen
        val asset = when (screenType == NcsScreen.ScreenType.HomeScreen) {
            // Suspends on the client lookup. If the client returns no brand, the icon stays null.
            true -> client.getBrand(brandIdentifier)?.icon
            false -> null
        }

        collector.emit(
            WidgetItem.Codex(
                destination = ZrxMainDestination.CodexScreen(brandIdentifier).destination,
                asset = asset,
                artwork = artwork,
            )
        )
    }
}
