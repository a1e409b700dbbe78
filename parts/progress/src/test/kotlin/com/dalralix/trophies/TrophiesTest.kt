package com.dalralix.trophies

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.mappers.insert
import com.dalralix.gumyocho.content.ncs.network.transport.LineDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCurrencyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrophyDTO
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.kmmposable.Store
import com.dalralix.models.TrophyError
import com.dalralix.progress.ProgressKoin
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner

/** The cabinet, detail and shop stores on the reducers trophiesModule registers, over trophies in the content store. */
@RunWith(RobolectricTestRunner::class)
class TrophiesTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val coins = "doc:currencies/coins"

    @Before
    fun start() = runBlocking {
        ProgressKoin.start()
        // The screens' trophies scope, which the app opens with the first of them
        getKoin().getOrCreateScope("trophiesScopeId", named("trophiesScope"))
        val line = LineDTO("girl", "Happy", mapOf("en" to "Nice!"))
        val date = "2024-01-01T00:00:00Z"
        with(get<ContentDataStoreHelper>(ContentDataStoreHelper::class.java)) {
            insert(NcsCurrencyDTO(coins, "coins", 1, "h", date, date, emptyList(),
                NcsCurrencyDTO.CurrencyDocumentDTO("doc:brands/b", mapOf("en" to "coins"), "asset:0123456789abcdef0123456789abcdef01234567")))
            listOf("helm" to 5, "keys" to 10).forEach { (id, price) ->
                insert(NcsTrophyDTO("doc:trophies/$id", id, 1, id, date, date, emptyList(),
                    NcsTrophyDTO.TrophyDocumentDTO(mapOf("en" to id), mapOf("en" to id), mapOf("en" to id), mapOf("en" to "asset:0123456789abcdef0123456789abcdef01234567"),
                        emptyList(), listOf(NcsTrophyDTO.PriceDTO(coins, price)), trophyCommentary = line)))
            }
        }
        get<GycTrophyCabinetRepository>(GycTrophyCabinetRepository::class.java)
            .setTrophyCabinetRecord(GycTrophyCabinetRecord(rawCurrencies = mapOf(coins to 8)))
    }

    @After
    fun stop() {
        scope.cancel()
        ProgressKoin.stop()
    }

    @Test
    fun shopBuysATrophyWithTheWalletsCurrency(): Unit = runBlocking {
        val store: Store<TrophiesShopState, TrophiesShopAction> = ProgressKoin.store(TrophiesShopState(), "trophiesShopReducer")
        store.send(TrophiesShopAction.OnAppear(scope))
        withTimeout(30_000) { store.state.first { it.trophiesClientItem?.availableTrophies?.size == 2 } }

        store.send(TrophiesShopAction.DidSelectTrophy("doc:trophies/helm"))
        store.send(TrophiesShopAction.PurchaseTrophy("doc:trophies/helm"))
        val bought = withTimeout(30_000) { store.state.first { it.trophiesClientItem?.purchasedTrophies?.size == 1 } }
        assertEquals("doc:trophies/helm", bought.trophiesClientItem!!.purchasedTrophies.single().identifier.uri)
        assertEquals(listOf(3), bought.trophiesClientItem!!.wallet.values.toList())

        // The keys cost 10 coins, more than the 3 left: the purchase is refused and the trophy stays chosen
        store.send(TrophiesShopAction.DidSelectTrophy("doc:trophies/keys"))
        store.send(TrophiesShopAction.PurchaseTrophy("doc:trophies/keys"))
        val refused = withTimeout(30_000) { store.state.first { it.buyTrophy?.errorMessage != null } }
        assertEquals(TrophyError.InsufficientFunds, refused.buyTrophy!!.errorMessage)
    }

    @Test
    fun cabinetListsTheTrophiesAndDetailShowsOne(): Unit = runBlocking {
        val cabinet: Store<TrophiesCabinetState, TrophiesCabinetAction> = ProgressKoin.store(TrophiesCabinetState(), "trophiesCabinetReducer")
        cabinet.send(TrophiesCabinetAction.OnAppear(scope))
        val item = withTimeout(30_000) { cabinet.state.first { it.trophiesClientItem != null } }.trophiesClientItem!!
        assertEquals(setOf("helm", "keys"), item.availableTrophies.map { it.name.default }.toSet())

        val detail: Store<TrophyDetailState, TrophyDetailAction> = ProgressKoin.store(TrophyDetailState(), "trophyDetailReducer")
        detail.send(TrophyDetailAction.OnAppear("keys", scope))
        assertEquals("keys", withTimeout(30_000) { detail.state.first { it.trophy != null } }.trophy!!.name.default)
    }
}
