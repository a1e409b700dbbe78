package com.dalralix.gumyocho

import android.content.Context
import android.location.LocationManager
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.logic.interactors.EpisodeDetailsInteractor
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import com.dalralix.gumyocho.runengine.AnnouncementStringProvider
import com.dalralix.gumyocho.runengine.GameDriverAndroid
import com.dalralix.gumyocho.runengine.audio.PlaylistProvider
import com.dalralix.libs.audio.engine.AudioEngine
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts Koin on the program's gumyocho modules, as MainApplication joins them (getGumyochoModules), with plain
 * SharedPreferences in place of the encrypted ones; the servers are those the zombielink.*.url and gumyocho.content.url
 * settings name. A thread's uncaught exception, which a plain JVM only prints, is kept for [throwUncaught].
 */
fun startGumyocho() {
    val context: Context = RuntimeEnvironment.getApplication()
    uncaught.set(null)
    Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        println("Uncaught in ${thread.name}: ${e.stackTraceToString()}")
        uncaught.compareAndSet(null, e)
    }
    // The app starts Koin once; a shared factory is registered only where no earlier start left one
    sharedReferenceStorage.clear()
    startKoin {
        androidContext(context)
        modules(getGumyochoModules(
            appInfo = AppInfoAndroid("app", "ZR", "1.0", isDebug = false, enableBundleHashValidation = false),
            securePreferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE),
            endpoint = NcsEndpoint(NcsChannel.LIVE, "secret"),
            zombieLinkChannel = ZombieLinkChannel.PRODUCTION,
            enableNetworkLogs = false,
        ))
    }
}

private val uncaught = AtomicReference<Throwable?>()

/** Fails the test, once it has ended, with the first exception that a thread of it did not catch. */
fun throwUncaught() = uncaught.getAndSet(null)?.let { throw it }

/** The app's start: the gumyocho modules resolve. */
@RunWith(RobolectricTestRunner::class)
class KoinInitTest {
    @After
    fun stop() {
        stopKoin()
        throwUncaught()
    }

    @Test
    fun gumyochoModulesResolveTheContentPlayerDataAndRunEngine() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        startGumyocho()
        listOf(NcsDocumentRepository::class, AudioAssetInteractor::class, DataStoreImpl::class,
            RunRecorderInteractor::class, EpisodeDetailsInteractor::class, PlaylistProvider::class)
            .forEach { assertNotNull(get<Any>(it.java)) }
        assertNotNull(get<SettingsInteractor>(SettingsInteractor::class.java).getGameSettings())

        // The run engine as the active run builds it: its own injections resolve from these modules
        val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnnouncementStringProvider::class.java)) { _, _, _ -> "" }
        val driver = GameDriverAndroid(AudioEngine(context, listOf(Locale.getDefault())), strings as AnnouncementStringProvider)
        val scope = CoroutineScope(Dispatchers.IO)
        val engine = getGumyochoEngine(context.getSystemService(LocationManager::class.java)!!, driver, scope)
        assertNotNull(withTimeout(10_000) { engine.engineStateFlow.first() })
        assertNotNull(engine.runRecorderInteractor)
        scope.cancel()
    }
}
