/*
 * Builds the root Koin module from three values the caller supplies: the app's own preferences
 * wrapper, the app info and a raw SharedPreferences. It registers Android intents, pulls in every
 * feature module, declares one named scope per screen and wires up the membership manager, the
 * app-wide reducer and store and the coroutine dispatchers. Only the module is built here; each
 * single is created on its first lookup, and every factory builds a new object on each lookup.
 */
package com.dalralix.zombiesrunclient.di

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import com.dalralix.activerun.activeRunModule
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.base.baseBuilder.baseModule
import com.dalralix.base.buildingDetails.buildingDetailsModule
import com.dalralix.base.buildingList.buildingListModule
import com.dalralix.codex.main.codexModule
import com.dalralix.collectibledetails.collectibleDetailsModule
import com.dalralix.collection.collectionModule
import com.dalralix.episodedetail.episodeDetailModule
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.lightbox.lightboxModule
import com.dalralix.loading.loadingModule
import com.dalralix.membership.membershipModule
import com.dalralix.membership.client.ZombieLinkProvider
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.utils.NetworkUtils
import com.dalralix.more.moreModule
import com.dalralix.newAdventures.newAdventuresModule
import com.dalralix.news.newsModule
import com.dalralix.nodeslists.nodesListModule
import com.dalralix.onboarding.onboardingModule
import com.dalralix.screen.screenModule
import com.dalralix.statistics.statisticsModule
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.subscriptions.billing.ProductCodeProviderImpl
import com.dalralix.trainingplans.collection.trainingPlanCollectionModule
import com.dalralix.trainingplans.details.trainingPlanDetailsModule
import com.dalralix.trophies.trophiesModule
import com.dalralix.virtualraces.virtualRacesDetailModule
import com.dalralix.webview.webViewModule
import com.dalralix.workout.workoutModule
import com.dalralix.workoutlist.workoutListModule
import com.dalralix.zombiesrunclient.BuildConfig
import com.dalralix.zombiesrunclient.MainActivity
import com.dalralix.zombiesrunclient.MainReceiver
import com.dalralix.zombiesrunclient.appFeature.ActiveRunData
import com.dalralix.zombiesrunclient.appFeature.AppEvents
import com.dalralix.zombiesrunclient.appFeature.AppReducer
import com.dalralix.zombiesrunclient.appFeature.AppState
import com.dalralix.zombiesrunclient.appFeature.Audio
import com.dalralix.zombiesrunclient.components.analytics.analyticsModule
import com.dalralix.zombiesrunclient.components.navigation.deeplinksModule
import com.dalralix.zombiesrunclient.components.performance.performanceModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Root module: app-wide services, the feature modules and their scopes.
private fun parentModule(
    zrxSharedPreferences: ZrxSharedPreferences,
    appInfo: AppInfo,
    sharedPreferences: SharedPreferences
): Module = module {
    // Resolved only by this qualifier, and each lookup builds a new Intent; get() must yield an
    // Android Context, since this Intent constructor takes one.
    factory(named("MainActivityIntent")) { Intent(get(), MainActivity::class.java) }
    factory {
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent that already
        // exists is reused and its extras are replaced, not duplicated. This definition is
        // unqualified, so callers get it by the PendingIntent type alone.
        PendingIntent.getActivity(
            get(),
            0,
            Intent(get(),
            MainReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
    // includes merges each listed module's definitions into this one, so loading parentModule
    // loads all of them without any separate registration.
    includes(analyticsModule)
    includes(deeplinksModule)
    includes(performanceModule)
    includes(assetModule)
    includes(episodeDetailModule)
    includes(nodesListModule)
    includes(codexModule)
    includes(loadingModule)
    includes(onboardingModule)
    includes(activeRunModule)
    includes(workoutModule)
    includes(membershipModule)
    includes(collectibleDetailsModule)
    includes(workoutListModule)
    includes(screenModule)
    includes(newsModule)
    includes(collectionModule)
    includes(newAdventuresModule)
    includes(webViewModule)
    includes(trophiesModule)
    includes(baseModule)
    includes(buildingListModule)
    includes(buildingDetailsModule)
    includes(moreModule)
    includes(trainingPlanCollectionModule)
    includes(trainingPlanDetailsModule)
    includes(virtualRacesDetailModule)
    includes(statisticsModule)
    includes(lightboxModule)
    // Created once on first request; its single argument is resolved from this container.
    single { AssetLoader(get()) }
    // These singles hand back the exact instances passed to parentModule rather than building new
    // ones.
    single { zrxSharedPreferences }
    single { appInfo }
    single { NetworkUtils() }
    // A factory, so each injection gets its own manager instance.
    factory { ZrxHealthConnectManager(get()) }
    // Stored as a plain Int, so it must be requested with named("VersionCode"); an unqualified Int
    // lookup would not match it.
    single(named("VersionCode")) { BuildConfig.VERSION_CODE }
    // Each of these blocks names a scope but declares no definitions inside it.
    scope(named("codexMainScope")) { }
    scope(named("loadingScope")) { }
    scope(named("onboardingScope")) { }
    scope(named("episodeDetailScope")) { }
    scope(named("nodesListsScope")) { }
    scope(named("activeRunScope")) { }
    scope(named("workoutScope")) { }
    scope(named("membershipScope")) { }
    scope(named("collectibleDetailsScope")) { }
    scope(named("workoutListScope")) { }
    scope(named("homeScope")) { }
    scope(named("brandScope")) { }
    scope(named("newsScope")) { }
    scope(named("collectionScope")) { }
    scope(named("newAdventuresScope")) { }
    scope(named("baseBuilderScope")) { }
    scope(named("buildingListScope")) { }
    scope(named("buildingDetailsScope")) { }
    scope(named("webViewScope")) { }
    scope(named("trophiesScope")) { }
    scope(named("moreScope")) { }
    scope(named("trainingPlanCollectionScope")) { }
    scope(named("trainingPlanDetailsScope")) { }
    scope(named("virtualRacesDetailsScope")) { }
    scope(named("statisticsScope")) { }
    scope(named("lightboxScope")) { }
    // Binds the interface to its implementation, so consumers ask for ProductCodeProvider, not the
    // concrete class.
    single<ProductCodeProvider> { ProductCodeProviderImpl() }
    single<MembershipManager.ZombieLinkProvider> { ZombieLinkProvider() }
    // Base64-encoded public key for verifying store purchases
    val publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
    // publicKey and sharedPreferences are captured from the enclosing function, not resolved
    // through get(); only appInfo comes from the container.
    single<MembershipManager> {
        MembershipManager(
            appInfo = get(),
            publicKey = publicKey,
            sharedPrefs = sharedPreferences
        )
    }
    // One AppReducer instance is created.
    single<AppReducer> { AppReducer() }
    // The alias returns the same AppReducer through get<AppReducer>(), so lookups by either type
    // share one object.
    single<Reducer<AppState, AppEvents>>(named("appReducer")) { get<AppReducer>() }
    // Built once, on first lookup of the "appStore" qualifier. The store starts from an AppState
    // holding default ActiveRunData and Audio, and it reads its reducer through the "appReducer"
    // qualifier.
    single<Store<AppState, AppEvents>>(named("appStore")) {
        Store(
            preferences = get(),
            reducer = get(named("appReducer")),
            initialState = AppState(
                activeRunData = ActiveRunData(),
                audio = Audio()
            )
        )
    }

    // The anonymous object's getters read Dispatchers.Main and Dispatchers.Default on each access,
    // so callers get the standard coroutine dispatchers through one shared provider.
    single<DispatcherProvider> {
        object : DispatcherProvider {
            override val main: CoroutineDispatcher
                get() = Dispatchers.Main
            override val default: CoroutineDispatcher
                get() = Dispatchers.Default
        }
    }

}
