package com.dalralix.account

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitorAndroid
import com.dalralix.gumyocho.getSharedModule
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.playerdata.getPlayerDataKoinModulesAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.loading.loadingModule
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.membership.membershipModule
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import io.reactivex.Maybe
import com.dalralix.more.MoreAction
import com.dalralix.more.MoreState
import com.dalralix.more.moreModule
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.onboarding.storySelection.storySelectionModule
import com.dalralix.onboarding.onboardingModule
import com.dalralix.models.mocks.mockedKoinModules
import com.dalralix.webview.webViewModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.server.account.AccountServer

/**
 * Koin as the app joins it (gumyocho's content and player-data modules, the feature modules under test, the
 * project's own mocked analytics), started once for the test run, with the account client pointed at the
 * account server's stand-in (a seeded user "runner").
 */
object AccountKoin {
    val server: AccountServer by lazy {
        AccountServer(users = mapOf("runner" to "secret")).also {
            it.start()
            System.setProperty("zombielink.runnerstore.url", it.baseUrl)
            System.setProperty("zombielink.subscriptions.url", it.baseUrl)
        }
    }

    fun start() {
        server
        if (GlobalContext.getOrNull() != null) return
        val context: Context = RuntimeEnvironment.getApplication()
        val appInfo = AppInfoAndroid("test", "ZR", "1.0", isDebug = false, enableBundleHashValidation = false)
        val preferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE)
        startKoin {
            androidContext(context)
            modules(
                getContentKoinModules(appInfo, NcsEndpoint(NcsChannel.LIVE, "secret"), preferences) +
                    getPlayerDataKoinModulesAndroid(appInfo, ZombieLinkChannel.PRODUCTION, preferences) +
                    getSharedModule(appInfo, isTest = true) +
                    module { single<NetworkPathMonitor> { NetworkPathMonitorAndroid(get<Context>()) } } +
                    listOf(mockedKoinModules, moreModule, webViewModule, loadingModule, onboardingModule, storySelectionModule, membershipModule, moreScope, paywall),
            )
        }
    }

    /** The More tab's store in its Koin scope, as the app's module gives it (there a child of the app's store). */
    private val moreScope = module {
        scope(named("moreScope")) {
            scoped(named("moreStore")) { store<MoreState, MoreAction>(MoreState(), "moreReducer") }
            scoped(named("zrxAccountStore")) { store<ZrxAccountState, ZrxAccountAction>(ZrxAccountState(), "zrxAccountReducer") }
        }
    }

    /** The paywall's billing helper as the app's module builds it (no signing key made for the purchase check), and its store. */
    private val paywall = module {
        single<ProductCodeProvider> { SubscriptionCodes() }
        single {
            val context: Context = get()
            MembershipManager(context, { CharArray(0) }, { context.getSharedPreferences(it, Context.MODE_PRIVATE) }, get(),
                object : MembershipManager.ZombieLinkProvider { override val zombieLinkUserId = Maybe.empty<String>() }, false)
        }
        scope(named("membershipScope")) {
            scoped(named("membershipStore")) { store<MembershipState, MembershipAction>(MembershipState(), "membershipReducer") }
        }
    }

    /** A store on the reducer the feature's Koin module registers under [reducerName]. */
    fun <S, A : Any> store(initial: S, reducerName: String): Store<S, A> =
        store(initial, GlobalContext.get().get<Reducer<S, A>>(named(reducerName)))

    fun <S, A : Any> store(initial: S, reducer: Reducer<S, A>): Store<S, A> = createStore(
        initialState = initial,
        reducer = reducer,
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
        dispatcherProvider = object : DispatcherProvider {
            override val io = Dispatchers.IO
            override val main = Dispatchers.Unconfined
            override val default = Dispatchers.Default
        },
    )

    /**
     * [fragment] in an activity, finding on its view a NavController whose graph holds [routes] (the first the
     * start), as a NavHostFragment's child would.
     */
    fun host(fragment: Fragment, vararg routes: String): NavHostController {
        start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = routes.first()) { routes.forEach { composable(it) {} } }
        }
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) =
                Navigation.setViewNavController(v, nav)
        }, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return nav
    }
}
