package com.dalralix.activerun

import android.Manifest
import android.content.ComponentName
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.dalralix.activerun.service.ActiveRunService
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.models.ZrxMainDestination
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.selbevo.uitheme.R
import java.lang.reflect.Proxy
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock

/**
 * A run started for an episode in the program as the README starts it, as the episode's start opens the active run
 * screen: counted down, fed GPS fixes, told of the next scene, paused, resumed, ended.
 */
class ActiveRunFragmentTest : ProgramTest() {
    private val store get() = ProgramHost.screenStore<ActiveRunState, ActiveRunAction>("activeRunScope", "activeRunStore")

    @Test
    fun theRunCountsDownShowsTheEngineDistanceAndItsClipsAndPausesResumesAndEnds() {
        launch()
        val context = activity.application
        val koin = GlobalContext.get()
        runBlocking {
            val settings = koin.get<SettingsInteractor>()
            settings.updateTrackingSettings { it.copy(isEnabled = true, trackingMode = GycTrackingMode.GPS) }
            settings.updateCountdownSettings { it.copy(isEnabled = true, duration = 3.seconds) }
            settings.updateInterfaceSettings { it.copy(distanceUnit = DistanceUnit.KILOMETERS) }
        }
        // The device's part: location granted, GPS on, and sounds that play (the countdown's beep), a second long
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Robolectric has no Play services to load the maps SDK into: camera updates are made inert, the map draws nothing
        CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, method, args ->
            if (method.returnType == IObjectWrapper::class.java) ObjectWrapper.wrap(args) else null
        } as ICameraUpdateFactoryDelegate)
        // Robolectric runs no bound service itself: the binding hands over this service's binder
        val service = Robolectric.buildService(ActiveRunService::class.java).get()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, ActiveRunService::class.java), service.onBind(null))

        open(ZrxMainDestination.ActiveRunScreen(Identifier.NcsDocument.fromZP(NcsSchema.Episode, "demo-s1-e1")).destination,
            ZrxMainDestination.ActiveRunScreen.routeWithArgs)
        // The countdown the service runs, second by second, then the run
        runUntil("the countdown") { store.now().countDownState?.seconds == 2 && "2" in texts() }
        runUntil("the run to start") { store.now().let { it.countdownIsVisible == false && it.duration.isPositive() } }
        waitForText("0.00")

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
            runUntil("fix $i") { store.now().points.size == i + 1 }
        }
        runUntil("the distance") { store.now().distance.toDouble(DistanceUnit.METERS) > 119.0 }
        waitForText("0.12")

        // The engine's next scene, a "next on" clip: shown as an incoming transmission
        val clip = PlayClip("c1", null, GycClipEventRecord.ClipType.NextOn, LocalizedAsset(emptyMap()),
            LocalizedString(mapOf("en" to "Spoiler")), null, null, exercise = null, shortCode = null)
        store.send(ActiveRunAction.CurrentEventIsClip(clip))
        runUntil("the transmission") {
            store.now().currentEventInfo?.let { it.title == context.getString(R.string.global_incomingTransmission) && it.description == context.getString(R.string.mission_nextOn) } == true
        }

        // The screen's pause, play and end buttons, as they reach its store
        store.send(ActiveRunAction.OnPauseTapped)
        runUntil("the pause") { store.now().episodeIsPaused }
        store.send(ActiveRunAction.OnPlayTapped)
        runUntil("the resume") { !store.now().episodeIsPaused }

        store.send(ActiveRunAction.OnEndTapped)
        runUntil("the end dialog") { store.now().showEndDialog }
        clickText(context.getString(R.string.global_ok))
        val runs = koin.get<PlayerRunsInteractor>()
        runUntil("the saved run") { runBlocking { runs.getRunRecordCount() } == 1L }
        assertEquals(false, store.now().showEndDialog)
    }
}
