package com.dalralix.activerun

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.getGumyochoModules
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import com.selbevo.uitheme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/** The active run store, its reducer as activeRunModule builds it, reacting to the engine's and the screen's actions. */
@RunWith(RobolectricTestRunner::class)
class ActiveRunStoreTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    private fun store(): Store<ActiveRunState, ActiveRunAction> {
        startKoin {
            androidContext(context)
            modules(getGumyochoModules(
                appInfo = AppInfoAndroid("app", "ZR", "1.0", isDebug = false, enableBundleHashValidation = false),
                securePreferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE),
                endpoint = NcsEndpoint(NcsChannel.LIVE, "stand-in"),
                zombieLinkChannel = ZombieLinkChannel.PRODUCTION,
                enableNetworkLogs = false,
            ) + listOf(mockedKoinModules, activeRunModule))
        }
        return createStore(
            initialState = ActiveRunState(),
            reducer = GlobalContext.get().get(named("activeRunReducer")),
            storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
            dispatcherProvider = object : DispatcherProvider {
                override val io = Dispatchers.IO
                override val main = Dispatchers.Unconfined
                override val default = Dispatchers.Default
            },
        )
    }

    private fun Store<ActiveRunState, ActiveRunAction>.awaitState(check: (ActiveRunState) -> Boolean) =
        runBlocking { withTimeout(10_000) { state.first(check) } }

    @Test
    fun aNextOnClipShowsAsAnIncomingTransmission() {
        val store = store()
        val clip = PlayClip("c1", null, GycClipEventRecord.ClipType.NextOn, LocalizedAsset(emptyMap()),
            LocalizedString(mapOf("en" to "Spoiler")), null, null, exercise = null, shortCode = null)
        store.send(ActiveRunAction.CurrentEventIsClip(clip))
        store.awaitState {
            it.currentEventInfo?.title == context.getString(R.string.global_incomingTransmission) &&
                it.currentEventInfo?.description == context.getString(R.string.mission_nextOn)
        }
    }
}
