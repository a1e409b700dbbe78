package com.dalralix.trophies

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.mappers.insert
import com.dalralix.gumyocho.content.ncs.network.transport.LineDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCurrencyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrophyDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.kmmposable.Store
import com.dalralix.models.TrophyError
import com.dalralix.models.ZrxMainDestination
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** The trophy cabinet, a trophy's detail and the shop, in the program as the README starts it, over trophies in its content store. */
class TrophiesTest : ProgramTest() {
    private val coins = "doc:currencies/coins"

    /** Two more trophies in the content (helm for 5 coins, keys for 10) and a wallet of 8 coins. */
    private fun trophiesAndAWallet() = runBlocking {
        val koin = GlobalContext.get()
        val line = LineDTO("girl", "Happy", mapOf("en" to "Nice!"))
        val date = "2024-01-01T00:00:00Z"
        with(koin.get<ContentDataStoreHelper>()) {
            insert(NcsCurrencyDTO(coins, "coins", 1, "h", date, date, emptyList(),
                NcsCurrencyDTO.CurrencyDocumentDTO("doc:brands/b", mapOf("en" to "coins"), "asset:0123456789abcdef0123456789abcdef01234567")))
            listOf("helm" to 5, "keys" to 10).forEach { (id, price) ->
                insert(NcsTrophyDTO("doc:trophies/$id", id, 1, id, date, date, emptyList(),
                    NcsTrophyDTO.TrophyDocumentDTO(mapOf("en" to id), mapOf("en" to id), mapOf("en" to id), mapOf("en" to "asset:0123456789abcdef0123456789abcdef01234567"),
                        emptyList(), listOf(NcsTrophyDTO.PriceDTO(coins, price)), trophyCommentary = line)))
            }
        }
        koin.get<GycTrophyCabinetRepository>().setTrophyCabinetRecord(GycTrophyCabinetRecord(rawCurrencies = mapOf(coins to 8)))
    }

    @Test
    fun theCabinetListsTheTrophiesADetailShowsOneAndTheShopSellsWhatTheWalletPays() {
        launch()
        trophiesAndAWallet()

        open(ZrxMainDestination.TrophiesCabinetScreen.destination, ZrxMainDestination.TrophiesCabinetScreen.baseRoute)
        // The wallet shown; the trophies, drawn as pictures, in the screen's store
        waitForText("8")
        val cabinet = ProgramHost.screenStore<TrophiesCabinetState, TrophiesCabinetAction>("trophiesScope", "trophiesCabinetStore")
        runUntil("the trophies") { cabinet.now().trophiesClientItem?.availableTrophies?.map { it.name.default }?.containsAll(listOf("helm", "keys")) == true }

        open(ZrxMainDestination.TrophyDetailScreen(Identifier.NcsDocument("doc:trophies/keys")).destination, ZrxMainDestination.TrophyDetailScreen.routeWithArgs)
        waitForText("keys")

        open(ZrxMainDestination.TrophiesShopScreen.destination, ZrxMainDestination.TrophiesShopScreen.baseRoute)
        // The shop's taps, as they reach the screen's store
        val shop = ProgramHost.screenStore<TrophiesShopState, TrophiesShopAction>("trophiesScope", "trophiesShopStore")
        runUntil("the trophies for sale") { shop.now().trophiesClientItem?.availableTrophies?.map { it.name.default }?.containsAll(listOf("helm", "keys")) == true }
        shop.send(TrophiesShopAction.DidSelectTrophy("doc:trophies/helm"))
        shop.send(TrophiesShopAction.PurchaseTrophy("doc:trophies/helm"))
        runUntil("the helm bought") { shop.now().trophiesClientItem?.purchasedTrophies?.size == 1 }
        val bought = shop.now().trophiesClientItem!!
        assertEquals("doc:trophies/helm", bought.purchasedTrophies.single().identifier.uri)
        assertEquals(listOf(3), bought.wallet.values.toList())
        // Bought, the helm is no longer for sale: choosing it chooses nothing
        shop.send(TrophiesShopAction.DidSelectTrophy("doc:trophies/helm"))
        runUntil("no choice") { shop.now().buyTrophy == null }

        // The keys cost 10 coins, more than the 3 left: the purchase is refused and the trophy stays chosen
        shop.send(TrophiesShopAction.DidSelectTrophy("doc:trophies/keys"))
        shop.send(TrophiesShopAction.PurchaseTrophy("doc:trophies/keys"))
        runUntil("the refusal") { shop.now().buyTrophy?.errorMessage != null }
        assertEquals(TrophyError.InsufficientFunds, shop.now().buyTrophy!!.errorMessage)
        assertNull(shop.now().trophiesClientItem!!.purchasedTrophies.singleOrNull { it.identifier.uri == "doc:trophies/keys" })
    }
}
