/*
 * Wires the app's Koin graph and assembles one app-wide state store out of per-screen slices. A
 * screen opens its named Koin scope and gets a child store there, which childStore derives from
 * the single app store. That store is built lazily from a combined reducer: AppReducer plus each
 * feature's named reducer, which childReducer lifts onto AppState and AppAction. An action sent to
 * a child store is wrapped in its AppAction subtype, unwrapped again by the matching `as?` lambda,
 * and the child's new state is copied back into its AppState field. Every child store slice below
 * has a pulled-back reducer over the same field, and adding a screen needs both.
 */
package com.dalralix.zombiesrunclient.di

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.activerun.activeRunModule
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.baseBuilder.baseModule
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.buildingDetails.buildingDetailsModule
import com.dalralix.base.buildingList.BuildingListAction
import com.dalralix.base.buildingList.BuildingListState
import com.dalralix.base.buildingList.buildingListModule
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.codex.main.codexModule
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collectibledetails.collectibleDetailsModule
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.collection.collectionModule
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.episodedetail.episodeDetailModule
import com.dalralix.googlemap.fullScreen.googleMapModule
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.createStore
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.lightbox.LightboxAction
import com.dalralix.lightbox.LightboxState
import com.dalralix.lightbox.lightboxModule
import com.dalralix.loading.LoadingAction
import com.dalralix.loading.LoadingState
import com.dalralix.loading.loadingModule
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.membership.client.ZombieLinkProvider
import com.dalralix.membership.membershipModule
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.utils.NetworkUtils
import com.dalralix.more.MoreAction
import com.dalralix.more.MoreState
import com.dalralix.more.downloads.DownloadsAction
import com.dalralix.more.downloads.DownloadsState
import com.dalralix.more.moreModule
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.SettingsState
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.more.settings.healthConnect.HealthConnectAction
import com.dalralix.more.settings.healthConnect.HealthConnectState
import com.dalralix.more.support.SupportAction
import com.dalralix.more.support.SupportState
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.newAdventures.newAdventuresModule
import com.dalralix.news.NewsAction
import com.dalralix.news.NewsState
import com.dalralix.news.newsModule
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.nodeslists.nodesListModule
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.onboarding.onboardingModule
import com.dalralix.onboarding.storySelection.storySelectionModule
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import com.dalralix.screen.screenModule
import com.dalralix.statistics.StatisticsAction
import com.dalralix.statistics.StatisticsState
import com.dalralix.statistics.statisticsModule
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.trainingplans.collection.TrainingPlanCollectionAction
import com.dalralix.trainingplans.collection.TrainingPlanCollectionState
import com.dalralix.trainingplans.collection.trainingPlanCollectionModule
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsState
import com.dalralix.trainingplans.details.trainingPlanDetailsModule
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.trophies.trophiesModule
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.virtualraces.VirtualRacesDetailState
import com.dalralix.virtualraces.virtualRacesDetailModule
import com.dalralix.webview.WebViewAction
import com.dalralix.webview.WebViewState
import com.dalralix.webview.webViewModule
import com.dalralix.workout.WorkoutAction
import com.dalralix.workout.WorkoutState
import com.dalralix.workout.workoutModule
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import com.dalralix.workoutlist.workoutListModule
import com.dalralix.zombiesrunclient.BuildConfig
import com.dalralix.zombiesrunclient.MainActivity
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppReducer
import com.dalralix.zombiesrunclient.appFeature.AppState
import com.dalralix.zombiesrunclient.components.analytics.analyticsModule
import com.dalralix.zombiesrunclient.components.healthConnect.ZrxHealthConnectManagerImp
import com.dalralix.zombiesrunclient.components.navigation.deeplinksModule
import com.dalralix.zombiesrunclient.components.network.NetworkUtilsImp
import com.dalralix.zombiesrunclient.components.performance.performanceModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module

// Base64-encoded public key for verifying store purchases
private const val PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

// Builds the parent Koin module from the shared preferences and app info: app-wide services, the
// feature modules, one Koin scope per screen group with its child stores, and the app store.
val parentModule: (
    ZrxSharedPreferences,
    SharedPreferences,
    AppInfo
) -> Module = { zrxSharedPreferences,
                sharedPreferences,
                appInfo ->
    module {
        // The instance is built by the caller before the module exists, so Koin hands out that
        // same object on every request instead of constructing one.
        single { zrxSharedPreferences }

        // Receives the same SharedPreferences and AppInfo the caller passed in, and its
        // declarations land in this module alongside the ones below.
        declareBaseModule(sharedPreferences, appInfo)

        // `this` inside a definition lambda is the resolving Koin Scope, so the constructor gets
        // the container itself rather than a resolved dependency. As a single, it is created once,
        // on first request.
        single { SecureSharedPreferences(this) }

        // The qualifier is needed because a plain Intent binding would be too general to look up.
        // Because this is a factory, each get returns a fresh explicit Intent aimed at
        // MainActivity. It needs a Context binding in the container.
        factory(named("MainActivityIntent")) { Intent(get<Context>(), MainActivity::class.java) }
        // This is an unqualified factory, so any get<PendingIntent>() resolves here. Request code
        // 0 and the same target component mean every call matches the same system PendingIntent.
        // FLAG_UPDATE_CURRENT keeps that one and replaces its extras, while FLAG_IMMUTABLE stops
        // receivers from changing the Intent, and Android 12+ requires a mutability flag.
        factory {
            PendingIntent.getActivity(
                get<Context>(),
                0,
                get<Intent>(named("MainActivityIntent")),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // Koin loads the feature modules together with this one. The named reducers that
        // childReducer resolves below, for example "codexReducer", are expected to come from these
        // modules.
        includes(
            analyticsModule, deeplinksModule, performanceModule, assetModule, episodeDetailModule,
            nodesListModule, codexModule, loadingModule, onboardingModule, storySelectionModule,
            activeRunModule, workoutModule, googleMapModule, membershipModule, collectibleDetailsModule,
            workoutListModule, screenModule, newsModule, collectionModule, newAdventuresModule,
            webViewModule, trophiesModule, baseModule, buildingListModule, buildingDetailsModule,
            moreModule, trainingPlanCollectionModule, trainingPlanDetailsModule,
            virtualRacesDetailModule, statisticsModule, lightboxModule,
        )

        // A single, so every consumer shares one loader, created on first request.
        single { AssetLoader() }
        // Consumers ask for the NetworkUtils interface; the implementation's constructor argument
        // is resolved by type from the container.
        single<NetworkUtils> { NetworkUtilsImp(get()) }
        // A factory, unlike the singles around it, so each request gets a new manager instance.
        factory<ZrxHealthConnectManager> { ZrxHealthConnectManagerImp(get()) }
        // A bare Int binding, so callers must ask with both the Int type and this exact qualifier
        // to get the build's version code.
        single(named("VersionCode")) { BuildConfig.VERSION_CODE }

        // Each screen group's scope holds its child stores: the app store scoped down to the
        // screen's slice of AppState, wrapping the screen's actions in their AppAction.

        scope(named("codexMainScope")) {
            // Scoped, so the child store is built the first time it is requested in a scope
            // instance and lives until that scope closes. A fresh scope yields a fresh child store
            // over the same shared app store.
            childStore<CodexState, CodexAction>("codexStore", { it.codexState }, { AppAction.CodexChildAction(it) })
        }
        // The scope and store names are plain strings. Screens must open "loadingScope" and
        // request "loadingStore" spelled exactly so, or resolution fails.
        scope(named("loadingScope")) {
            childStore<LoadingState, LoadingAction>("loadingStore", { it.loadingState }, { AppAction.LoadingChildAction(it) })
        }
        scope(named("onboardingScope")) {
            childStore<OnboardingState, OnboardingAction>("onboardingStore", { it.onboardingState }, { AppAction.OnboardingChildAction(it) })
        }
        scope(named("episodeDetailScope")) {
            childStore<EpisodeDetailState, EpisodeDetailAction>("episodeDetailStore", { it.episodeDetailState }, { AppAction.EpisodeDetailChildAction(it) })
        }
        scope(named("nodesListsScope")) {
            childStore<NodesListState, NodesListAction>("nodesListsStore", { it.nodesListState }, { AppAction.NodesListChildAction(it) })
        }
        // Actions sent here become AppAction.ActiveRunChildAction, which only the activeRunReducer
        // pull-back below unwraps.
        scope(named("activeRunScope")) {
            childStore<ActiveRunState, ActiveRunAction>("activeRunStore", { it.activeRunState }, { AppAction.ActiveRunChildAction(it) })
        }
        scope(named("workoutScope")) {
            childStore<WorkoutState, WorkoutAction>("workoutStore", { it.workoutState }, { AppAction.WorkoutChildAction(it) })
        }
        scope(named("membershipScope")) {
            childStore<MembershipState, MembershipAction>("membershipStore", { it.membershipState }, { AppAction.MembershipChildAction(it) })
        }
        scope(named("collectibleDetailsScope")) {
            childStore<CollectibleDetailsState, CollectibleDetailsAction>("collectibleDetailsStore", { it.collectibleDetailsState }, { AppAction.CollectibleDetailsChildAction(it) })
        }
        scope(named("workoutListScope")) {
            childStore<WorkoutListState, WorkoutListAction>("workoutListStore", { it.workoutListState }, { AppAction.WorkoutListChildAction(it) })
        }
        // Home and brand share the ScreenState/ScreenAction types but read different AppState
        // fields, homeState and brandState. They also wrap actions in different AppAction
        // subtypes, which keeps the two screens' updates apart.
        scope(named("homeScope")) {
            childStore<ScreenState, ScreenAction>("homeStore", { it.homeState }, { AppAction.HomeChildAction(it) })
        }
        // Koin keys definitions by class with generics erased, so the qualifier name is the only
        // thing telling this store apart from homeStore.
        scope(named("brandScope")) {
            childStore<ScreenState, ScreenAction>("brandStore", { it.brandState }, { AppAction.BrandChildAction(it) })
        }
        scope(named("newsScope")) {
            childStore<NewsState, NewsAction>("newsStore", { it.newsState }, { AppAction.NewsChildAction(it) })
        }
        scope(named("collectionScope")) {
            childStore<CollectionState, CollectionAction>("collectionStore", { it.collectionState }, { AppAction.CollectionChildAction(it) })
        }
        scope(named("newAdventuresScope")) {
            childStore<NewAdventuresState, NewAdventuresAction>("newAdventuresStore", { it.newAdventuresState }, { AppAction.NewAdventuresChildAction(it) })
        }
        scope(named("baseBuilderScope")) {
            childStore<BaseBuilderState, BaseBuilderAction>("baseBuilderStore", { it.baseBuilderState }, { AppAction.BaseBuilderChildAction(it) })
        }
        scope(named("buildingListScope")) {
            childStore<BuildingListState, BuildingListAction>("buildingListStore", { it.buildingListState }, { AppAction.BuildingListChildAction(it) })
        }
        scope(named("buildingDetailsScope")) {
            childStore<BuildingDetailsState, BuildingDetailsAction>("buildingDetailsStore", { it.buildingDetailsState }, { AppAction.BuildingDetailsChildAction(it) })
        }
        scope(named("webViewScope")) {
            childStore<WebViewState, WebViewAction>("webViewStore", { it.webViewState }, { AppAction.WebViewChildAction(it) })
        }
        // Three stores share this one scope, so all three are released together when it closes.
        // Inside it, only their names keep the three Store definitions apart.
        scope(named("trophiesScope")) {
            childStore<TrophiesCabinetState, TrophiesCabinetAction>("trophiesCabinetStore", { it.trophiesCabinetState }, { AppAction.TrophiesCabinetChildAction(it) })
            childStore<TrophyDetailState, TrophyDetailAction>("trophyDetailStore", { it.trophyDetailState }, { AppAction.TrophyDetailChildAction(it) })
            childStore<TrophiesShopState, TrophiesShopAction>("trophiesShopStore", { it.trophiesShopState }, { AppAction.TrophiesShopChildAction(it) })
        }
        // Seven child stores live in this one scope and share its lifetime. Each has its own name,
        // AppState field and AppAction wrapper, and each has a matching reducer in the combined
        // list below.
        scope(named("moreScope")) {
            childStore<MoreState, MoreAction>("moreStore", { it.moreState }, { AppAction.MoreChildAction(it) })
            childStore<ZrxAccountState, ZrxAccountAction>("zrxAccountStore", { it.zrxAccountState }, { AppAction.ZrxAccountChildAction(it) })
            childStore<SettingsState, SettingsAction>("settingsStore", { it.settingsState }, { AppAction.SettingsChildAction(it) })
            childStore<AudioSettingsState, AudioSettingsAction>("audioSettingsStore", { it.audioSettingsState }, { AppAction.AudioSettingsChildAction(it) })
            childStore<HealthConnectState, HealthConnectAction>("healthConnectStore", { it.healthConnectState }, { AppAction.HealthConnectChildAction(it) })
            childStore<SupportState, SupportAction>("supportStore", { it.supportState }, { AppAction.SupportChildAction(it) })
            childStore<DownloadsState, DownloadsAction>("downloadsStore", { it.downloadsState }, { AppAction.DownloadsChildAction(it) })
        }
        scope(named("trainingPlanCollectionScope")) {
            childStore<TrainingPlanCollectionState, TrainingPlanCollectionAction>("trainingPlanCollectionStore", { it.trainingPlanCollectionState }, { AppAction.TrainingPlanCollectionChildAction(it) })
        }
        scope(named("trainingPlanDetailsScope")) {
            childStore<TrainingPlanDetailsState, TrainingPlanDetailsAction>("trainingPlanDetailsStore", { it.trainingPlanDetailsState }, { AppAction.TrainingPlanDetailsChildAction(it) })
        }
        scope(named("virtualRacesDetailsScope")) {
            childStore<VirtualRacesDetailState, VirtualRacesDetailAction>("virtualRacesDetailsStore", { it.virtualRacesDetailState }, { AppAction.VirtualRacesDetailChildAction(it) })
        }
        scope(named("statisticsScope")) {
            childStore<StatisticsState, StatisticsAction>("statisticsStore", { it.statisticsState }, { AppAction.StatisticsChildAction(it) })
        }
        scope(named("lightboxScope")) {
            childStore<LightboxState, LightboxAction>("lightboxStore", { it.lightboxState }, { AppAction.LightboxChildAction(it) })
        }

        // Bound under the ProductCodeProvider interface, so consumers resolve it by that type and
        // never by SubscriptionCodes.
        single<ProductCodeProvider> { SubscriptionCodes() }
        // Bound under the MembershipManager.ZombieLinkProvider type, because get() looks bindings up
        // by type.
        single<MembershipManager.ZombieLinkProvider> { ZombieLinkProvider() }
        // Takes the SharedPreferences passed to parentModule directly rather than resolving one from
        // the container; every preference name gets that one instance.
        single {
            // The key lambda builds a new CharArray from the constant on every call rather than
            // keeping one array. The two preceding bindings are among those get() can satisfy by
            // type here. appInfo.isDebug is read once, when the manager is first built.
            MembershipManager(
                get(),
                { PUBLIC_KEY.toCharArray() },
                { sharedPreferences },
                get(),
                get(),
                appInfo.isDebug
            )
        }
        // Declared so that get<AppReducer>() in the combined reducer below resolves by its
        // concrete type.
        single { AppReducer() }
        // The app reducer and every screen's reducer, each pulled back onto AppState and AppAction.
        // Built on the first request for the app store; the feature modules declare the named
        // reducers.
        single<Reducer<AppState, AppAction>>(named("appReducer")) {
            // The list order is AppReducer first, then one pull-back per slice. For a
            // CodexChildAction(x), the codex lambda yields x and every other slice's `as?` yields
            // null for that action. "screenReducer" is resolved twice: once on homeState with
            // HomeChildAction and once on brandState with BrandChildAction.
            combine(
                listOf(
                    get<AppReducer>(),
                    childReducer<CodexState, CodexAction>("codexReducer", { it.codexState }, { (it as? AppAction.CodexChildAction)?.action }, { parent, child -> parent.copy(codexState = child) }, { AppAction.CodexChildAction(it) }),
                    childReducer<LoadingState, LoadingAction>("loadingReducer", { it.loadingState }, { (it as? AppAction.LoadingChildAction)?.action }, { parent, child -> parent.copy(loadingState = child) }, { AppAction.LoadingChildAction(it) }),
                    childReducer<OnboardingState, OnboardingAction>("onboardingReducer", { it.onboardingState }, { (it as? AppAction.OnboardingChildAction)?.action }, { parent, child -> parent.copy(onboardingState = child) }, { AppAction.OnboardingChildAction(it) }),
                    childReducer<EpisodeDetailState, EpisodeDetailAction>("episodeDetailReducer", { it.episodeDetailState }, { (it as? AppAction.EpisodeDetailChildAction)?.action }, { parent, child -> parent.copy(episodeDetailState = child) }, { AppAction.EpisodeDetailChildAction(it) }),
                    childReducer<NodesListState, NodesListAction>("nodesListsReducer", { it.nodesListState }, { (it as? AppAction.NodesListChildAction)?.action }, { parent, child -> parent.copy(nodesListState = child) }, { AppAction.NodesListChildAction(it) }),
                    childReducer<ActiveRunState, ActiveRunAction>("activeRunReducer", { it.activeRunState }, { (it as? AppAction.ActiveRunChildAction)?.action }, { parent, child -> parent.copy(activeRunState = child) }, { AppAction.ActiveRunChildAction(it) }),
                    childReducer<WorkoutState, WorkoutAction>("workoutReducer", { it.workoutState }, { (it as? AppAction.WorkoutChildAction)?.action }, { parent, child -> parent.copy(workoutState = child) }, { AppAction.WorkoutChildAction(it) }),
                    childReducer<MembershipState, MembershipAction>("membershipReducer", { it.membershipState }, { (it as? AppAction.MembershipChildAction)?.action }, { parent, child -> parent.copy(membershipState = child) }, { AppAction.MembershipChildAction(it) }),
                    childReducer<CollectibleDetailsState, CollectibleDetailsAction>("collectibleDetailsReducer", { it.collectibleDetailsState }, { (it as? AppAction.CollectibleDetailsChildAction)?.action }, { parent, child -> parent.copy(collectibleDetailsState = child) }, { AppAction.CollectibleDetailsChildAction(it) }),
                    childReducer<WorkoutListState, WorkoutListAction>("workoutListReducer", { it.workoutListState }, { (it as? AppAction.WorkoutListChildAction)?.action }, { parent, child -> parent.copy(workoutListState = child) }, { AppAction.WorkoutListChildAction(it) }),
                    childReducer<ScreenState, ScreenAction>("screenReducer", { it.homeState }, { (it as? AppAction.HomeChildAction)?.action }, { parent, child -> parent.copy(homeState = child) }, { AppAction.HomeChildAction(it) }),
                    childReducer<ScreenState, ScreenAction>("screenReducer", { it.brandState }, { (it as? AppAction.BrandChildAction)?.action }, { parent, child -> parent.copy(brandState = child) }, { AppAction.BrandChildAction(it) }),
                    childReducer<NewsState, NewsAction>("newsReducer", { it.newsState }, { (it as? AppAction.NewsChildAction)?.action }, { parent, child -> parent.copy(newsState = child) }, { AppAction.NewsChildAction(it) }),
                    childReducer<CollectionState, CollectionAction>("collectionReducer", { it.collectionState }, { (it as? AppAction.CollectionChildAction)?.action }, { parent, child -> parent.copy(collectionState = child) }, { AppAction.CollectionChildAction(it) }),
                    childReducer<NewAdventuresState, NewAdventuresAction>("newAdventuresReducer", { it.newAdventuresState }, { (it as? AppAction.NewAdventuresChildAction)?.action }, { parent, child -> parent.copy(newAdventuresState = child) }, { AppAction.NewAdventuresChildAction(it) }),
                    childReducer<WebViewState, WebViewAction>("webViewReducer", { it.webViewState }, { (it as? AppAction.WebViewChildAction)?.action }, { parent, child -> parent.copy(webViewState = child) }, { AppAction.WebViewChildAction(it) }),
                    childReducer<TrophiesCabinetState, TrophiesCabinetAction>("trophiesCabinetReducer", { it.trophiesCabinetState }, { (it as? AppAction.TrophiesCabinetChildAction)?.action }, { parent, child -> parent.copy(trophiesCabinetState = child) }, { AppAction.TrophiesCabinetChildAction(it) }),
                    childReducer<TrophyDetailState, TrophyDetailAction>("trophyDetailReducer", { it.trophyDetailState }, { (it as? AppAction.TrophyDetailChildAction)?.action }, { parent, child -> parent.copy(trophyDetailState = child) }, { AppAction.TrophyDetailChildAction(it) }),
                    childReducer<TrophiesShopState, TrophiesShopAction>("trophiesShopReducer", { it.trophiesShopState }, { (it as? AppAction.TrophiesShopChildAction)?.action }, { parent, child -> parent.copy(trophiesShopState = child) }, { AppAction.TrophiesShopChildAction(it) }),
                    childReducer<BaseBuilderState, BaseBuilderAction>("baseBuilderReducer", { it.baseBuilderState }, { (it as? AppAction.BaseBuilderChildAction)?.action }, { parent, child -> parent.copy(baseBuilderState = child) }, { AppAction.BaseBuilderChildAction(it) }),
                    childReducer<BuildingListState, BuildingListAction>("buildingListReducer", { it.buildingListState }, { (it as? AppAction.BuildingListChildAction)?.action }, { parent, child -> parent.copy(buildingListState = child) }, { AppAction.BuildingListChildAction(it) }),
                    childReducer<BuildingDetailsState, BuildingDetailsAction>("buildingDetailsReducer", { it.buildingDetailsState }, { (it as? AppAction.BuildingDetailsChildAction)?.action }, { parent, child -> parent.copy(buildingDetailsState = child) }, { AppAction.BuildingDetailsChildAction(it) }),
                    childReducer<MoreState, MoreAction>("moreReducer", { it.moreState }, { (it as? AppAction.MoreChildAction)?.action }, { parent, child -> parent.copy(moreState = child) }, { AppAction.MoreChildAction(it) }),
                    childReducer<ZrxAccountState, ZrxAccountAction>("zrxAccountReducer", { it.zrxAccountState }, { (it as? AppAction.ZrxAccountChildAction)?.action }, { parent, child -> parent.copy(zrxAccountState = child) }, { AppAction.ZrxAccountChildAction(it) }),
                    childReducer<SettingsState, SettingsAction>("settingsReducer", { it.settingsState }, { (it as? AppAction.SettingsChildAction)?.action }, { parent, child -> parent.copy(settingsState = child) }, { AppAction.SettingsChildAction(it) }),
                    childReducer<AudioSettingsState, AudioSettingsAction>("audioSettingsReducer", { it.audioSettingsState }, { (it as? AppAction.AudioSettingsChildAction)?.action }, { parent, child -> parent.copy(audioSettingsState = child) }, { AppAction.AudioSettingsChildAction(it) }),
                    childReducer<HealthConnectState, HealthConnectAction>("healthConnectReducer", { it.healthConnectState }, { (it as? AppAction.HealthConnectChildAction)?.action }, { parent, child -> parent.copy(healthConnectState = child) }, { AppAction.HealthConnectChildAction(it) }),
                    childReducer<SupportState, SupportAction>("supportReducer", { it.supportState }, { (it as? AppAction.SupportChildAction)?.action }, { parent, child -> parent.copy(supportState = child) }, { AppAction.SupportChildAction(it) }),
                    childReducer<TrainingPlanCollectionState, TrainingPlanCollectionAction>("trainingPlanCollectionReducer", { it.trainingPlanCollectionState }, { (it as? AppAction.TrainingPlanCollectionChildAction)?.action }, { parent, child -> parent.copy(trainingPlanCollectionState = child) }, { AppAction.TrainingPlanCollectionChildAction(it) }),
                    childReducer<TrainingPlanDetailsState, TrainingPlanDetailsAction>("trainingPlanDetailsReducer", { it.trainingPlanDetailsState }, { (it as? AppAction.TrainingPlanDetailsChildAction)?.action }, { parent, child -> parent.copy(trainingPlanDetailsState = child) }, { AppAction.TrainingPlanDetailsChildAction(it) }),
                    childReducer<VirtualRacesDetailState, VirtualRacesDetailAction>("virtualRacesDetailsReducer", { it.virtualRacesDetailState }, { (it as? AppAction.VirtualRacesDetailChildAction)?.action }, { parent, child -> parent.copy(virtualRacesDetailState = child) }, { AppAction.VirtualRacesDetailChildAction(it) }),
                    childReducer<DownloadsState, DownloadsAction>("downloadsReducer", { it.downloadsState }, { (it as? AppAction.DownloadsChildAction)?.action }, { parent, child -> parent.copy(downloadsState = child) }, { AppAction.DownloadsChildAction(it) }),
                    childReducer<StatisticsState, StatisticsAction>("statisticsReducer", { it.statisticsState }, { (it as? AppAction.StatisticsChildAction)?.action }, { parent, child -> parent.copy(statisticsState = child) }, { AppAction.StatisticsChildAction(it) }),
                    childReducer<LightboxState, LightboxAction>("lightboxReducer", { it.lightboxState }, { (it as? AppAction.LightboxChildAction)?.action }, { parent, child -> parent.copy(lightboxState = child) }, { AppAction.LightboxChildAction(it) }),
                )
            )
        }
        // Only one store instance exists per Koin application. The Application itself serves as
        // the store's coroutine scope.
        single<Store<AppState, AppAction>>(named("appStore")) {
            // Every screen's store starts from the default AppState(). The store reads its reducer
            // by the "appReducer" qualifier, since an unqualified Reducer lookup would not find
            // it. If the Application class does not implement CoroutineScope, the cast throws
            // ClassCastException when the store is first requested.
            createStore(
                initialState = AppState(),
                reducer = get(named("appReducer")),
                storeScope = androidApplication() as CoroutineScope,
                dispatcherProvider = get()
            )
        }
        // Declaration order inside the module does not matter here. The app store's get() finds
        // this binding whenever the store is first built, because singles are created on demand.
        single<DispatcherProvider> {
            object : DispatcherProvider {
                override val io: CoroutineDispatcher = Dispatchers.IO
                override val default: CoroutineDispatcher = Dispatchers.Default
                override val main: CoroutineDispatcher = Dispatchers.Main
            }
        }
    }
}

/**
 * Reified types let scoped<Store<S, A>> and the lambdas use S and A concretely. Since Koin erases
 * the type arguments, the name qualifier is what keeps each child store distinct within a scope.
 * The lambdas are noinline because they are handed on to optionalScope as values.
 */
private inline fun <reified S : Any, reified A : Any> ScopeDSL.childStore(
    name: String,
    noinline toChildState: (AppState) -> S?,
    noinline fromChildAction: (A) -> AppAction,
) {
    // The lambda runs inside the opened screen scope, and get falls back from that scope to the
    // root to find the app store. So every child store shares the one app store, and toChildState
    // may yield null because its return type is nullable.
    scoped<Store<S, A>>(named(name)) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(toChildState, fromChildAction)
    }
}

/**
 * Called from inside a definition lambda, so get resolves the feature's Reducer<S, A> under `name`
 * when the app reducer is first built, and fails then if no module declared it. optionalPullback
 * receives four lambdas: read the slice, unwrap the action with `as?`, copy the new slice into
 * AppState, and re-wrap child actions.
 */
private inline fun <reified S : Any, reified A : Any> Scope.childReducer(
    name: String,
    noinline toChildState: (AppState) -> S?,
    noinline toChildAction: (AppAction) -> A?,
    noinline toAppState: (AppState, S) -> AppState,
    noinline fromChildAction: (A) -> AppAction,
): Reducer<AppState, AppAction> =
    get<Reducer<S, A>>(named(name)).optionalPullback(toChildState, toChildAction, toAppState, fromChildAction)
