package com.dalralix.utils

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ScreenSection
import com.dalralix.screen.CarouselItem
import com.dalralix.screen.SortingDateComparator
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the content screens rest on: where an item leads, and the order of a carousel's tiles. */
class ContentRulesTest {

    @Test
    fun eachIdentifierLeadsToItsScreen() {
        assertEquals("episode_detail_screen/demo-s1-e1", Identifier.NcsDocument("doc:episodes/demo-s1-e1").toDestinationId())
        assertEquals("nodes_lists_screen?nodeItemIdArg=demo-series&nodeTabItemIdArg=2", Identifier.NcsDocument("doc:nodes/demo-series").toDestinationId(2))
        assertEquals("news_screen/welcome", Identifier.NcsDocument("doc:news/welcome").toDestinationId())
        // Web addresses open in the browser; any other external document is a route of the app itself.
        assertEquals("external_browser/https://example.org/", Identifier.ExternalDocument("https://example.org/").toDestinationId())
        assertEquals("new_adventures_screen", Identifier.ExternalDocument("new_adventures_screen").toDestinationId())
        // A schema without a screen, and an asset, lead nowhere.
        assertEquals(WRONG_DESTINATION, Identifier.NcsDocument("doc:artefacts/radio").toDestinationId())
        assertEquals(WRONG_DESTINATION, Identifier.NcsAsset("asset:a1400a49cb7ee603f7886d8da36fe91c34627d2a").toDestinationId())
    }

    @Test
    fun carouselTilesRunFromTheLatestDateAndUndatedOnesLast() {
        fun tile(name: String, date: String?) = CarouselItem(
            ref = Identifier.NcsDocument("doc:races/$name"), description = name, imageIdentifier = null,
            logoIdentifier = null, style = ScreenSection.Carousel.TileStyle.Square, sortingDate = date?.let(Instant::parse),
        )
        val tiles = listOf(tile("plain", null), tile("spring", "2026-03-01T00:00:00Z"), tile("winter", "2026-12-01T00:00:00Z"))

        assertEquals(listOf("winter", "spring", "plain"), tiles.sortedWith(SortingDateComparator).map { it.description })
    }
}
