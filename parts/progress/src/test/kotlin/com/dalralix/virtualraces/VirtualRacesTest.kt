package com.dalralix.virtualraces

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.models.ZrxMainDestination
import com.dalralix.progresstest.ContentKoin
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetail
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A virtual race's detail and its image, through the store over the reducer that virtualRacesDetailModule combines. */
@RunWith(RobolectricTestRunner::class)
class VirtualRacesTest {
    @get:Rule
    val koin = ContentKoin { listOf(virtualRacesDetailModule) }

    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(20_000) { block() } }

    @Test
    fun aRaceShowsItsPartsAndExtrasAndAnImageExtraOpensItsImage() {
        val race = koin.store<VirtualRacesDetailState, VirtualRacesDetailAction>(VirtualRacesDetailState(), "virtualRacesDetailsReducer")
        race.send(VirtualRacesDetailAction.OnAppear("demo-race", koin.scope))
        val shown = await { race.state.first { it.race != null && it.parts != null && it.extras != null && it.epilogues != null && it.leaderboardLink != null } }
        assertEquals("Fairground Escape", shown.race!!.name.default)
        assertEquals("demo-race", shown.leaderboardLink)
        assertEquals(listOf("First Steps"), shown.parts!!.map { it.title })
        // The epilogue date is still to come.
        assertTrue(shown.epilogues!!.isEmpty())
        val map = shown.extras!!.single()
        assertEquals(VirtualRaceItemType.Image, map.itemType)

        race.send(VirtualRacesDetailAction.NavigateToVirtualRaceItem(map.id, map.itemType, map.title, map.description))
        val opened = await { race.state.first { it.destinationToNavigateTo != null } }
        assertEquals(ZrxMainDestination.VirtualRaceImageDetailScreen, opened.destinationToNavigateTo)
        val image = VirtualRaceImageDetail(Identifier.NcsAsset(map.id), "Fairground map", "The way out")
        assertEquals(image, opened.detailImage)

        race.send(VirtualRacesDetailAction.VirtualRaceImageDetailChildAction(VirtualRaceImageDetailAction.OnAppear(koin.scope)))
        assertEquals(image, await { race.state.first { it.imageDetailState != null } }.imageDetailState!!.image)
    }

    @Test
    fun anUnknownRaceIsNotFound() {
        val race = koin.store<VirtualRacesDetailState, VirtualRacesDetailAction>(VirtualRacesDetailState(), "virtualRacesDetailsReducer")
        race.send(VirtualRacesDetailAction.OnAppear("nowhere", koin.scope))
        await { race.state.first { it.contentNotFound } }
    }
}
