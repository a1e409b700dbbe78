package com.dalralix.screen

import com.dalralix.codex.codexList.CodexListAction
import com.dalralix.codex.codexList.CodexListState
import com.dalralix.codex.codexList.codexListModule
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.codex.main.codexModule
import com.dalralix.models.CodexType
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collectibledetails.collectibleDetailsModule
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.collection.collectionModule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.dalralix.nodeslists.navigation.addNodesListGraph
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.home.HomeFragment
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.getSharedModule
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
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
import com.dalralix.utils.WRONG_DESTINATION
import com.dalralix.utils.toDestinationId
import com.dalralix.gumyocho.models.content.NcsSchema
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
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
            modules(koinModules + homeStore)
        }
        runBlocking {
            assertTrue(koin<BundleInteractor>().patchContent())
            // The account interactor's own job builds its client on first use: built here, while Koin runs, not
            // as a late job after a test has stopped Koin
            koin<ZombieLinkInteractor>().getAccessToken()
        }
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
                listOf(collectibleDetailsModule, collectionModule, newsModule, newAdventuresModule, nodesListModule, codexListModule, codexModule, screenModule, assetModule)
        }
    }

    @After
    fun tearDown() {
        runBlocking { scope.coroutineContext.job.cancelAndJoin() }
        koin<ContentDataStoreHelper>().close()
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The Home tab's store in its Koin scope, as the app's module gives it (there a child of the app's store). */
    private val homeStore = module {
        single(named("VersionCode")) { 1 }
        single { AssetLoader() }
        scope(named("homeScope")) {
            scoped<Store<ScreenState, ScreenAction>>(named("homeStore")) { store(ScreenState(), "screenReducer") }
        }
        scope(named("nodesListsScope")) {
            scoped<Store<NodesListState, NodesListAction>>(named("nodesListsStore")) { store(NodesListState(), "nodesListsReducer") }
        }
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
            ScreenClient().getScreenSections(NcsScreen.ScreenType.HomeScreen).first { items -> items.any { it is Carousel } && items.any { it is NewsItem } }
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

    @Test
    // One test composes: Koin's composition local keeps the first Koin that the process composes with.
    fun theHomeTabShowsTheStoredScreenDocumentAndASeriesOpensInTheAppsNavigationGraph() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.graph = host.navController.createGraph(startDestination = ZrxMainDestination.HomeScreen.baseRoute) {
            fragment<HomeFragment>(ZrxMainDestination.HomeScreen.baseRoute)
            addNodesListGraph(activity)
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Starter Missions").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Welcome back").assertExists()
        // Nothing is bought (the store's stand-in answers unpaid): the banner offers the membership.
        compose.onNodeWithText(activity.getString(com.selbevo.uitheme.R.string.unlock_marvel_move)).assertExists()

        // A tile without a tab, as the brand page's, opens the nodes list.
        host.navController.navigate(Identifier.NcsDocument("doc:nodes/demo-series").toDestinationId())
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Season 2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Demo Series").assertExists()
    }

    @Test
    fun aHomeItemOpensItsRouteAndTheDownloadedUpdateIsOfferedUntilDismissed() = runBlocking {
        val store = store<ScreenState, ScreenAction>(ScreenState(), "screenReducer")
        store.send(ScreenAction.ItemSelected(WRONG_DESTINATION))
        store.send(ScreenAction.ItemSelected("news_screen/welcome"))
        val opened = withTimeout(20_000) { store.state.first { it.destinationRouteToNavigateTo != null } }
        assertEquals("news_screen/welcome", opened.destinationRouteToNavigateTo)

        store.send(ScreenAction.UpdateAvailableToInstall)
        withTimeout(20_000) { store.state.first { it.isReadyToInstallUpdate } }
        store.send(ScreenAction.DismissInstallUpdate)
        withTimeout(20_000) { store.state.first { !it.isReadyToInstallUpdate } }
        Unit
    }

    @Test
    fun aBrandPageShowsItsBrandsScreenDocumentAndItsTileOpensTheSeries() = runBlocking {
        val store = store<ScreenState, ScreenAction>(ScreenState(), "screenReducer")
        val brand = Identifier.NcsDocument.fromZP(NcsSchema.Brand, "township-tales")
        store.send(ScreenAction.OnAppear(scope, NcsScreen.ScreenType.BrandScreen(brand)))
        val items = withTimeout(20_000) { store.state.first { state -> state.screenItems.any { it is Carousel } } }.screenItems
        val tile = items.filterIsInstance<Tileset>().single().tiles.single()
        assertEquals("Demo Series", tile.description)
        assertEquals(ZrxMainDestination.NodesListsScreen(Identifier.NcsDocument("doc:nodes/demo-series"), null).destination, tile.ref!!.toDestinationId())
        assertEquals("Starter Missions", items.filterIsInstance<Carousel>().single().title)
    }

    @Test
    fun aCollectiblesDetailsShowTheStoredArtefact() = runBlocking {
        val store = store<CollectibleDetailsState, CollectibleDetailsAction>(CollectibleDetailsState(), "collectibleDetailsReducer")
        store.send(CollectibleDetailsAction.OnAppear("radio"))
        val state = withTimeout(20_000) { store.state.first { it.title.isNotEmpty() } }
        assertEquals(listOf("Wind-up Radio", "Found in the township's old school.", "radio"), listOf(state.title, state.description, state.idText))
    }

    @Test
    fun homeAsksForAReviewOnceThreeEpisodesAreCompleted() = runBlocking {
        koin<GycMissionProgressRepository>().setMissionProgressRecords((1..3).map {
            GycMissionProgressRecord(Identifier.NcsDocument("doc:episodes/demo-s1-e$it"), rawCompletions = setOf(1_767_600_000L + it))
        })
        val store = store<ScreenState, ScreenAction>(ScreenState(), "screenReducer")
        store.send(ScreenAction.OnAppear(scope, NcsScreen.ScreenType.HomeScreen))
        withTimeout(20_000) { store.state.first { it.shouldAskForReview } }
        Unit
    }
}
