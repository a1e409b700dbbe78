package com.dalralix.screen

import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collectibledetails.collectibleDetailsModule
import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.getSharedModule
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.playerdata.getPlayerDataKoinModulesAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.Reducer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.content.ContentServer

/** The content screens' jobs on content stored from the content server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentFeaturesTest {
    private val server = ContentServer().start()

    @Before
    fun setUp() {
        System.setProperty("gumyocho.content.url", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        listOfNotNull(context.getExternalFilesDir(null), context.filesDir).forEach { it.deleteRecursively() }
        startKoin {
            androidContext(context)
            modules(koinModules)
        }
        runBlocking { assertTrue(koin<BundleInteractor>().patchContent()) }
    }

    companion object {
        // The gumyocho modules register their shared factories once a process, so they are built once.
        private val koinModules by lazy {
            val context = RuntimeEnvironment.getApplication()
            val appInfo = AppInfoAndroid("app", "ZR", "1.0", isDebug = true, enableBundleHashValidation = true)
            val prefs = context.getSharedPreferences("secure", 0)
            getContentKoinModules(appInfo, NcsEndpoint(NcsChannel.LIVE, "stand-in"), prefs) +
                getPlayerDataKoinModulesAndroid(appInfo, ZombieLinkChannel.PRODUCTION, prefs) +
                getSharedModule(appInfo, isTest = true) + collectibleDetailsModule
        }
    }

    @After
    fun tearDown() {
        koin<ContentDataStoreHelper>().close()
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
    }

    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    @Test
    fun homeShowsTheCarouselsOfTheStoredScreenDocument() = runBlocking {
        val items = withTimeout(20_000) {
            ScreenClient().getScreenSections(NcsScreen.ScreenType.HomeScreen).first { items -> items.any { it is Carousel } }
        }
        val carousel = items.filterIsInstance<Carousel>().single()
        assertEquals("Starter Missions", carousel.title)
        assertEquals(
            listOf(Identifier.NcsDocument("doc:episodes/demo-s1-e1"), Identifier.ExternalDocument("https://example.org/")),
            carousel.carouselItems.map { it.ref },
        )
        assertEquals("Welcome back", items.filterIsInstance<NewsItem>().single().title)
    }
}
