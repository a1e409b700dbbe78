package com.dalralix.progresstest

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.getSharedModule
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.playerdata.getPlayerDataKoinModulesAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.robolectric.RuntimeEnvironment
import stubs.server.content.ContentServer

/** The gumyocho graph over content from the content server's stand-in, with the given feature modules. */
class ContentKoin(private val features: () -> List<Module>) : ExternalResource() {
    private val server = ContentServer()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun before() {
        server.start()
        System.setProperty("gumyocho.content.url", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        listOfNotNull(context.getExternalFilesDir(null), context.filesDir).forEach { it.deleteRecursively() }
        stopKoin() // another part's test may leave its graph running in this process
        startKoin {
            androidContext(context)
            modules(gumyocho + features())
        }
        runBlocking { assertTrue(get<BundleInteractor>().patchContent()) }
    }

    override fun after() {
        scope.cancel()
        get<ContentDataStoreHelper>().close()
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A store over the reducer that the feature's Koin module registers under [name], as the app's stores are. */
    fun <S, A : Any> store(initial: S, name: String): Store<S, A> = createStore(
        initial, GlobalContext.get().get<Reducer<S, A>>(named(name)), storeScope = scope,
        dispatcherProvider = object : DispatcherProvider {
            override val io: CoroutineDispatcher = Dispatchers.IO
            override val main: CoroutineDispatcher = Dispatchers.Default
            override val default: CoroutineDispatcher = Dispatchers.Default
        },
    )

    companion object {
        // The gumyocho modules register their shared factories once a process, so they are built once.
        private val gumyocho by lazy {
            val context = RuntimeEnvironment.getApplication()
            val appInfo = AppInfoAndroid("app", "ZR", "1.0", isDebug = true, enableBundleHashValidation = true)
            val prefs = context.getSharedPreferences("secure", 0)
            getContentKoinModules(appInfo, NcsEndpoint(NcsChannel.LIVE, "stand-in"), prefs) +
                getPlayerDataKoinModulesAndroid(appInfo, ZombieLinkChannel.PRODUCTION, prefs) +
                getSharedModule(appInfo, isTest = true) + mockedKoinModules
        }
    }
}
