package com.dalralix.activerun

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dalralix.activerun.service.ActiveRunService
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.getGumyochoModules
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import com.selbevo.uitheme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.maps.InertCameraUpdates
import stubs.server.content.ContentServer

/** A run started for an episode, as the navigation graph opens the active run screen: fed GPS fixes, paused, resumed, ended. */
@RunWith(RobolectricTestRunner::class)
class ActiveRunFragmentTest {
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
        }

        // After the activity has closed: its screen still reaches Koin while it goes
        override fun after() {
            stopKoin()
            server.stop()
            System.clearProperty("gumyocho.content.url")
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val server = ContentServer().start()

    @Volatile
    private var state = ActiveRunState()

    private fun pumpUntil(what: String, condition: () -> Boolean) {
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what: $state")
    }

    @Test
    fun theScreenShowsTheEngineDistanceAndTheRunPausesResumesAndEnds() {
        System.setProperty("gumyocho.content.url", server.baseUrl)
        val context: Application = ApplicationProvider.getApplicationContext()
        sharedReferenceStorage.clear()
        // The app's store and notification intent, as DiModules makes them (part app builds after this one)
        val storeModule = module {
            factory { PendingIntent.getActivity(context, 0, Intent(context, FragmentActivity::class.java), PendingIntent.FLAG_IMMUTABLE) }
            scope(named("activeRunScope")) {
                scoped<Store<ActiveRunState, ActiveRunAction>>(named("activeRunStore")) {
                    createStore(ActiveRunState(), get(named("activeRunReducer")), storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
                        dispatcherProvider = object : DispatcherProvider {
                            override val io = Dispatchers.IO
                            override val main = Dispatchers.Main
                            override val default = Dispatchers.Default
                        })
                }
            }
        }
        startKoin {
            androidContext(context)
            modules(getGumyochoModules(
                appInfo = AppInfoAndroid("app", "ZR", "1.0", isDebug = false, enableBundleHashValidation = false),
                securePreferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE),
                endpoint = NcsEndpoint(NcsChannel.LIVE, "stand-in"),
                zombieLinkChannel = ZombieLinkChannel.PRODUCTION,
                enableNetworkLogs = false,
            ) + listOf(mockedKoinModules, activeRunModule, storeModule))
        }
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<BundleInteractor>().patchContent()
            val settings = koin.get<SettingsInteractor>()
            settings.updateTrackingSettings { it.copy(isEnabled = true, trackingMode = GycTrackingMode.GPS) }
            settings.updateCountdownSettings { it.copy(isEnabled = false) }
            settings.updateInterfaceSettings { it.copy(distanceUnit = DistanceUnit.KILOMETERS) }
        }
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Robolectric has no Play services to load the maps SDK into: camera updates are made inert, the map draws nothing
        InertCameraUpdates.install()
        // Robolectric runs no bound service itself: the binding hands over this service's binder
        val service = Robolectric.buildService(ActiveRunService::class.java).get()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, ActiveRunService::class.java), service.onBind(null))

        compose.activityRule.scenario.onActivity {
            it.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ActiveRunFragment().apply {
                    arguments = Bundle().apply { putString("episodeId", "demo-s1-e1"); putBoolean("resume", false) }
                }).commitNow()
        }
        compose.waitForIdle()
        val store = koin.getScope("activeRunScopeId").get<Store<ActiveRunState, ActiveRunAction>>(named("activeRunStore"))
        store.state.onEach { state = it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        pumpUntil("the run to start") { state.countdownIsVisible == false && state.duration.isPositive() }

        compose.onNodeWithText("0.00").assertExists()
        // The route map keeps the screen busy: frames are stepped by hand from here
        compose.mainClock.autoAdvance = false
        // Five fixes 30 m apart, due north, a second apart on both clocks
        for (i in 0 until 5) {
            if (i > 0) Thread.sleep(1_010)
            ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.5 + i * 30 / 111_195.0
                longitude = -0.1
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            pumpUntil("fix $i") { state.points.size == i + 1 }
        }
        pumpUntil("the distance") { state.distance.toDouble(DistanceUnit.METERS) > 119.0 }
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("0.12").assertExists()

        store.send(ActiveRunAction.OnPauseTapped)
        pumpUntil("the pause") { state.episodeIsPaused }
        store.send(ActiveRunAction.OnPlayTapped)
        pumpUntil("the resume") { !state.episodeIsPaused }

        store.send(ActiveRunAction.OnEndTapped)
        pumpUntil("the end dialog") { state.showEndDialog }
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText(context.getString(R.string.global_ok)).performClick()
        val runs = koin.get<PlayerRunsInteractor>()
        pumpUntil("the saved run") { runBlocking { runs.getRunRecordCount() } == 1L }
        assertEquals(false, state.showEndDialog)
    }
}
