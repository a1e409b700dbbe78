package com.dalralix.trophies

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.createStore
import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.TrophyItem
import com.dalralix.progress.ProgressKoin
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrophiesShopTest {
    private fun trophy(id: String) = TrophyItem(
        Identifier.NcsDocument.fromZP(NcsSchema.Trophy, id), NcsDocument.Metadata(1, Instant.DISTANT_PAST, Instant.DISTANT_PAST),
        LocalizedString(mapOf("en" to id)), LocalizedString(mapOf("en" to id)), LocalizedString(mapOf("en" to id)),
        LocalizedAsset(emptyMap()), emptyList(), emptyList(), null,
    )

    @After
    fun stop() = ProgressKoin.stop()

    @Test
    fun onlyAnAvailableTrophyCanBeChosenToBuy(): Unit = runBlocking {
        ProgressKoin.start()
        // The shop's store on the reducer that the trophies Koin module registers
        val store = createStore(
            initialState = TrophiesShopState(),
            reducer = GlobalContext.get().get<Reducer<TrophiesShopState, TrophiesShopAction>>(named("trophiesShopReducer")),
            storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
            dispatcherProvider = object : DispatcherProvider {
                override val io = Dispatchers.IO
                override val main = Dispatchers.Unconfined
                override val default = Dispatchers.Default
            },
        )
        val available = trophy("available")
        val locked = trophy("locked")
        store.send(TrophiesShopAction.SetTrophies(TrophiesClientItem(emptyList(), listOf(available), listOf(locked), emptyMap(), null, null)))
        withTimeout(10_000) { store.state.first { it.trophiesClientItem != null } }

        store.send(TrophiesShopAction.DidSelectTrophy(available.identifier.uri))
        assertEquals(available, withTimeout(10_000) { store.state.first { it.buyTrophy != null } }.buyTrophy)

        // A locked trophy is not for sale: choosing it clears the choice
        store.send(TrophiesShopAction.DidSelectTrophy(locked.identifier.uri))
        assertNull(withTimeout(10_000) { store.state.first { it.buyTrophy == null } }.buyTrophy)
    }
}
