package com.dalralix.screen

import com.dalralix.codex.codexList.CodexListAction
import com.dalralix.codex.codexList.CodexListState
import com.dalralix.codex.codexList.codexListModule
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.codex.main.codexModule
import com.dalralix.models.CodexType
import com.dalralix.collectibledetails.collectibleDetailsModule
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.collection.collectionModule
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
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.newAdventures.newAdventuresModule
import com.dalralix.news.NewsAction
import com.dalralix.news.NewsState
import com.dalralix.news.newsModule
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.nodeslists.nodesListModule
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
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
                getSharedModule(appInfo, isTest = true) + mockedKoinModules +
                listOf(collectibleDetailsModule, collectionModule, newsModule, newAdventuresModule, nodesListModule, codexListModule, codexModule)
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

    private val scope = CoroutineScope(Dispatchers.Default)

    /** A store over the reducer that the feature's Koin module registers under [name], as the app's stores are. */
    private fun <S, A : Any> store(initial: S, name: String): Store<S, A> = createStore(
        initial, get<Reducer<S, A>>(Reducer::class.java, named(name)), storeScope = scope,
        dispatcherProvider = object : DispatcherProvider {
            override val io: CoroutineDispatcher = Dispatchers.IO
            override val main: CoroutineDispatcher = Dispatchers.Default
            override val default: CoroutineDispatcher = Dispatchers.Default
        },
    )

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

    @Test
    fun aNewsArticleShowsTheStoredNewsAndAnUnknownOneIsNotFound(): Unit = runBlocking {
        val store = store<NewsState, NewsAction>(NewsState(), "newsReducer")
        store.send(NewsAction.OnAppear(scope, "welcome"))
        val news = withTimeout(20_000) { store.state.first { it.news != null } }.news!!
        assertEquals("Season 2 has arrived on the stand-in server.", news.body?.default)

        store.send(NewsAction.OnAppear(scope, "nowhere"))
        withTimeout(20_000) { store.state.first { it.contentNotFound } }
    }

    @Test
    fun aCollectionListsItsEntriesAndAnItemOpensItsScreen() = runBlocking {
        val store = store<CollectionState, CollectionAction>(CollectionState(), "collectionReducer")
        store.send(CollectionAction.OnAppear(scope, "starter"))
        val state = withTimeout(20_000) { store.state.first { it.collection != null } }
        assertEquals("Starter Missions", state.collection!!.title.default)
        assertEquals(listOf("First Steps", "About running"), state.titledEntries.map { it.title?.default })

        store.send(CollectionAction.ItemClicked("WRONG_DESTINATION"))
        store.send(CollectionAction.ItemClicked("external_browser/https://example.org/"))
        val route = withTimeout(20_000) { store.state.first { it.destinationRouteToNavigateTo != null } }
        assertEquals("external_browser/https://example.org/", route.destinationRouteToNavigateTo)
    }

    @Test
    fun newAdventuresListTheNewAdventuresBrandsSeries() = runBlocking {
        val store = store<NewAdventuresState, NewAdventuresAction>(NewAdventuresState(), "newAdventuresReducer")
        store.send(NewAdventuresAction.OnAppear(scope))
        val state = withTimeout(20_000) { store.state.first { it.newAdventuresList.isNotEmpty() } }
        assertEquals(listOf("Demo Series"), state.newAdventuresList.map { it.title })
        assertEquals(Identifier.NcsDocument("doc:nodes/demo-series"), state.newAdventuresList.single().id)
    }

    @Test
    fun theNodesListShowsTheSeasonsAndTheirEpisodesAndAnEpisodeOpensItsDetails() = runBlocking {
        val store = store<NodesListState, NodesListAction>(NodesListState(), "nodesListsReducer")
        store.send(NodesListAction.OnAppear("demo-series", scope))
        val state = withTimeout(20_000) { store.state.first { it.childNodes != null } }
        assertEquals("Demo Series", state.screen?.title?.default)
        assertEquals(listOf("Season 1", "Season 2"), state.seriesNodes?.map { it.title?.default })
        assertEquals(
            setOf("doc:episodes/demo-s1-e1", "doc:episodes/demo-s1-e2", "doc:episodes/demo-s2-e1"),
            state.seriesEpisodes!!.map { it.identifier.uri }.toSet(),
        )

        val episode = Identifier.NcsDocument("doc:episodes/demo-s1-e2")
        store.send(NodesListAction.DidSelectEpisodeItem(episode))
        val destination = withTimeout(20_000) { store.state.first { it.destinationToNavigateTo != null } }.destinationToNavigateTo
        assertEquals(ZrxMainDestination.EpisodeDetailScreen(episode).destination, destination!!.destination)
    }

    @Test
    fun aCodexListItemOpensTheDetailsOfAnArtefactOnly() = runBlocking {
        val store = store<CodexListState, CodexListAction>(CodexListState(), "codexListReducer")
        store.send(CodexListAction.NavigateToDetails("doc:artefacts/radio"))
        val opened = withTimeout(20_000) { store.state.first { it.destinationToNavigateTo != null } }
        assertEquals("collectible_details_screen/radio", opened.destinationToNavigateTo!!.destination)

        store.send(CodexListAction.NavigateToDetails("doc:supplies/water"))
        withTimeout(20_000) { store.state.first { it.destinationToNavigateTo == null } }
        Unit
    }

    @Test
    fun theCodexOpensAListOrACollectiblesDetailsAndHandsItsListToTheListScreen() = runBlocking {
        val store = store<CodexState, CodexAction>(CodexState(), "codexReducer")
        store.send(CodexAction.OnItemClick("SUPPLIES"))
        val list = withTimeout(20_000) { store.state.first { it.destinationToNavigateTo != null } }
        assertEquals("codex_list_screen/SUPPLIES", list.destinationToNavigateTo!!.destination)
        store.send(CodexAction.OnItemClick("doc:artefacts/radio"))
        withTimeout(20_000) { store.state.first { it.destinationToNavigateTo?.destination == "collectible_details_screen/radio" } }

        // The list screen's store is the codex store's child: its OnAppear takes the codex's own list.
        store.send(CodexAction.CodexChildAction(CodexListAction.OnAppear(CodexType.SUPPLIES, scope)))
        val child = withTimeout(20_000) { store.state.first { it.codexListState != null } }.codexListState!!
        assertEquals(CodexType.SUPPLIES, child.codexType)
        assertTrue(child.items.isEmpty())
    }
}
