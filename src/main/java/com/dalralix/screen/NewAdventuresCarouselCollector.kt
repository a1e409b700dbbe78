/*
 * Turns each list of node items into a Carousel for the new adventures section and passes it
 * downstream, or passes null when the list is empty. Each item becomes a square tile with its
 * identifier, banner and default title, and the carousel links to the new adventures route as an
 * external document. ScreenClient supplies the view-all text from the item count.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsNodesListItem
import com.dalralix.gumyocho.models.content.ScreenSection
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.flow.FlowCollector

class NewAdventuresCarouselCollector<T>(
    private val downstream: FlowCollector<Carousel?>,
    private val title: LocalizedString?,
    private val client: ScreenClient,
) : FlowCollector<List<NcsNodesListItem>> {
    override suspend fun emit(value: List<NcsNodesListItem>) {
        downstream.emit(
            if (value.isNotEmpty()) {
                Carousel(
                    title = title?.default.orEmpty(),
                    subtitle = null,
                    linkReference = LinkReference(null, Identifier.ExternalDocument(ZrxMainDestination.NewAdventuresScreen.baseRoute)),
                    items = value.map {
                        CarouselItem(
                            identifier = it.identifier,
                            imageIdentifier = it.banner,
                            title = it.title.default.orEmpty(),
                            subtitle = null,
                            tileStyle = ScreenSection.Carousel.TileStyle.Square,
                        )
                    },
                    callToAction = client.getViewAllText(null, items = value.size),
                    accessibilityLabel = client.getViewAllText(null, items = value.size),
                )
            } else {
                // An empty list still emits null, so downstream receives one value for every
                // source list.
                null
            }
        )
    }
}
