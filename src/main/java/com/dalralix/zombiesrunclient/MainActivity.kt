/*
 * Hosts the app's navigation and turns incoming intents into deep-link navigation. onCreate wraps
 * nothing but setup: it attaches either the active-run or the main nav graph, depending on whether
 * the run service reports it is running, and binds the bottom bar to the NavController. Every
 * destination change then sets which tab is checked and whether the bar shows. Links from the
 * launch intent and from onNewIntent share processDeeplink, which either navigates at once or
 * stores the link path in preferences. Two full-screen Compose overlays watch the shared app store
 * and show base and trophy conflict dialogs, sending the user's choice back as actions.
 */
package com.dalralix.zombiesrunclient

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.core.animation.doOnEnd
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.activerun.service.ActiveRunService
import com.dalralix.gumyocho.runengine.audio.PlaylistHelper
import com.dalralix.kmmposable.Store
import com.dalralix.models.GraphDestination
import com.dalralix.models.ZrxDeeplinks
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.utils.PlaylistHelperSingleton
import com.dalralix.models.utils.localisation.LocaleManager
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.AlertConflictDialog
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.utils.navigateToRoute
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import com.dalralix.zombiesrunclient.navigation.addNavGraph
import com.dalralix.zombiesrunclient.navigation.getGraphDestination
import com.dalralix.zombiesrunclient.navigation.navigateToBottomTabScreen
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * KoinComponent supplies both the inject() delegates and the getKoin() call used in
 * processDeeplink.
 */
class MainActivity : AppCompatActivity(), KoinComponent {

    /**
     * Assigned only in onCreate, so onNewIntent and processDeeplink rely on onCreate having run
     * before them.
     */
    private lateinit var navController: NavController
    private lateinit var navView: BottomNavigationView

    /**
     * Holds the onboarding flag that gates deep links, and the pending deep-link path written when
     * navigation has to wait.
     */
    private val sharedPreferences: ZrxSharedPreferences by inject()

    /**
     * Resolved by the "appStore" qualifier; both conflict dialogs read its state and send their
     * AppActions to it.
     */
    private val appStore: Store<AppState, AppAction> by inject(named("appStore"))

    /**
     * Lazy, so lifecycleScope is touched only once the activity exists. Eagerly starts collecting
     * at first access in onCreate and holds AppState() until the store emits, so the dialogs
     * always have a value to read.
     */
    private val state: StateFlow<AppState> by lazy {
        appStore.state
            .stateIn(lifecycleScope, SharingStarted.Eagerly, AppState())
    }

    /**
     * The context is wrapped before any resources are read, so the title and all strings use the
     * locale LocaleManager picks.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.setLocale(base))
    }

    /**
     * The health-permissions rationale action always opens the fixed support page as an
     * external-browser destination. Every other intent, whatever its action, goes through
     * processDeeplink.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action: String? = intent.action
        val data: Uri? = intent.data
        if (action == "androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE") {
            navController.navigateToScreen(
                ZrxMainDestination.ExternalBrowser("https://support.example/hc/en-us/articles/360005935458-Terms-of-Use-and-Privacy-Policy"),
                null,
                clearWholeStack = false,
                inclusive = true
            )
        } else {
            processDeeplink(action, data)
        }
    }

    /**
     * Only ACTION_VIEW does anything; other actions and a null action are ignored. Any exception
     * is logged and sent to Crashlytics instead of being rethrown, so a malformed link cannot
     * crash the activity.
     */
    private fun processDeeplink(appLinkAction: String?, appLinkData: Uri?) {
        try {
            val action: String? = appLinkAction
            val data: Uri? = appLinkData
            if (action == Intent.ACTION_VIEW) {
                // Looked up from the root scope on each call rather than held in a field.
                val deeplinks = getKoin().scopeRegistry.rootScope.get<ZrxDeeplinks>()
                val onboardingShown =
                    sharedPreferences.getBoolean(ZrxSharedPreferencesKey.ONBOARDING_SHOWN)

                // A null preference (never written) is treated the same as false. Before
                // onboarding, or while Loading still runs (a cold start), the link is stored for
                // Home to open once Loading hands on to it, instead of navigating. Only the URI
                // path is kept, so the scheme, host and query are dropped.
                if (onboardingShown != true || navController.currentDestination?.route == ZrxMainDestination.LoadingScreen.routeWithArgs) {
                    // A null URI is saved as an empty string. Each save overwrites any path stored
                    // before, so only the latest waiting link is kept.
                    sharedPreferences.saveString(
                        ZrxSharedPreferencesKey.DEEPLINK,
                        data?.path ?: ""
                    )
                } else {
                    // A null route means the link was not recognised, and navigation stays where
                    // it is.
                    deeplinks.processDeeplink(data)?.let { route ->
                        navController.navigateToRoute(
                            route,
                            "main_graph",
                            inclusive = false
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            Firebase.crashlytics.recordException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView so the title comes from the manifest label in the locale set
        // by attachBaseContext.
        resetActivityTitle(this)

        setContentView(R.layout.activity_main)

        // A new helper is built for each activity instance and cleared in onDestroy, so a
        // recreated activity replaces the old one.
        PlaylistHelperSingleton.playlistHelper = PlaylistHelper(this)

        // The splash-screen exit listener exists only from API 31; older versions keep the default
        // exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Fades the splash view's alpha from 1 to 0 with an anticipate curve over the shared
            // transition_duration.
            splashScreen.setOnExitAnimationListener { splashScreenView ->
                val slideUp = ObjectAnimator.ofFloat(
                    splashScreenView,
                    View.ALPHA,
                    1f,
                    0f
                )
                slideUp.interpolator = AnticipateInterpolator()
                slideUp.duration =
                    resources.getInteger(com.dalralix.models.R.integer.transition_duration)
                        .toLong()

                // Call SplashScreenView.remove at the end of your custom animation.
                slideUp.doOnEnd { splashScreenView.remove() }

                // Run your animation.
                slideUp.start()
            }
        }

        // The cast throws if the container holds no NavHostFragment, so the layout must declare
        // one under this id.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        navController = navHostFragment.navController

        // Check if there is an active run on going go to that fragment
        val isServiceRunning = ActiveRunService.isServiceRunning

        // The graph is chosen only here at creation. A run that starts later does not switch
        // graphs, and deep links always navigate against "main_graph".
        if (isServiceRunning) {
            navController.addNavGraph(this, "activeRun_graph")
        } else {
            navController.addNavGraph(this, "main_graph")
        }

        navView = findViewById(R.id.nav_view)
        // Besides the item listener, this also adds the destination listener that keeps a menu
        // item checked. The listener set at 176 then replaces its item handling.
        navView.setupWithNavController(navController)

        // Maps each new destination to its GraphDestination and optional tab id, which drive
        // processDestinationOptions.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            processDestinationOptions(destination.getGraphDestination())
        }

        // Each known tab goes to its screen's base route through navigateToBottomTabScreen.
        // Returning true for every id, known or not, lets the bar show the item as selected.
        navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    navigateToBottomTabScreen(
                        navController,
                        destination = ZrxMainDestination.HomeScreen.baseRoute,
                    )
                }

                R.id.navigation_logs -> {
                    navigateToBottomTabScreen(
                        navController,
                        destination = ZrxMainDestination.WorkoutListScreen.baseRoute,
                    )
                }

                R.id.navigation_more -> {
                    navigateToBottomTabScreen(
                        navController,
                        destination = ZrxMainDestination.MoreScreen.baseRoute,
                    )
                }

                R.id.navigation_statistics -> {
                    navigateToBottomTabScreen(
                        navController,
                        destination = ZrxMainDestination.StatisticsScreen.baseRoute,
                    )
                }
            }
            true
        }

        // Both overlays read the same state. The trophy overlay is added second, so it sits above
        // the base one.
        showBaseConflictAlert(appStore, state)
        showTrophyConflictAlert(appStore, state)

        // This runs last because it may navigate, so the nav graph and navController must already
        // be set up. A cold-start deeplink is handled here; an activity recreated from its saved
        // state (a turn) handled it already. Later deeplinks arrive through onNewIntent.
        if (savedInstanceState == null) processDeeplink(intent.action, intent.data)
    }

    /**
     * Cleared before super so the singleton no longer points at a helper built from this activity.
     */
    override fun onDestroy() {
        PlaylistHelperSingleton.playlistHelper = null

        super.onDestroy()
    }

    /**
     * The toolbar Up button is sent through the back dispatcher, so any registered back callbacks
     * run just as for system back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null pair, meaning an unmapped destination, always shows the bar. A pair with a null id
     * leaves the checked tab as it was. Visibility follows isBottomNavigationMenuVisible on its
     * own: a pair of a hidden-bar destination and the home id checks Home but hides the bar.
     */
    private fun processDestinationOptions(pair: Pair<GraphDestination, Int?>?) {
        pair?.let { (graphDestination, value) ->
            value?.let {
                navView.menu.findItem(it).isChecked = true
            }

            graphDestination.let { destination ->
                navView.visibility =
                    if (destination.isBottomNavigationMenuVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        } ?: also {
            navView.visibility = View.VISIBLE
        }
    }

    /**
     * A labelRes of 0 means the manifest gives no label resource, so the title is left unchanged.
     * A missing component is only logged.
     */
    private fun resetActivityTitle(a: Activity) {
        try {
            val info = a.packageManager.getActivityInfo(
                a.componentName, PackageManager.GET_META_DATA
            )
            if (info.labelRes != 0) {
                a.setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
        }
    }

    /**
     * The ComposeView draws nothing while baseConflict is null. Its composition is disposed when
     * the view tree's lifecycle is destroyed.
     */
    private fun showBaseConflictAlert(
        appStore: Store<AppState, AppAction>,
        appState: StateFlow<AppState>,
    ) {
        val composeView = ComposeView(this).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument. With 3 local buildings, the form for 3 is chosen and 3 is inserted.
                // The remember keys rebuild the callbacks when a new conflict arrives. Both keep
                // buttons send the server copy and differ only in the flag: false for keep-server,
                // true for keep-device.
                appState.collectAsStateWithLifecycle().value.baseConflict?.let { baseConflict ->
                    ZrxTheme.AlertConflictDialog(
                        title = stringResource(com.selbevo.uitheme.R.string.base_conflictTitle),
                        description = stringResource(com.selbevo.uitheme.R.string.base_conflictMessage_2) + " \n\n " +
                                pluralStringResource(
                                    com.selbevo.uitheme.R.plurals.buildingsDevice_plural_format,
                                    baseConflict.local.buildings.size,
                                    baseConflict.local.buildings.size,
                                ) + " \n " + pluralStringResource(
                            com.selbevo.uitheme.R.plurals.buildingsServer_plural_format,
                            baseConflict.server.buildings.size,
                            baseConflict.server.buildings.size,
                        ),
                        onDismissRequest = remember(appStore) { { appStore.send(AppAction.BaseConflictDismissed) } },
                        onKeepRemoteButtonText = stringResource(com.selbevo.uitheme.R.string.base_conflictKeepServerAction),
                        onKeepRemoteButtonClick = remember(appStore, baseConflict) {
                            { appStore.send(AppAction.ResolveBaseConflict(baseConflict.server, false)) }
                        },
                        onKeepLocalButtonText = stringResource(com.selbevo.uitheme.R.string.base_conflictKeepDeviceAction),
                        onKeepLocalButtonClick = remember(appStore, baseConflict) {
                            { appStore.send(AppAction.ResolveBaseConflict(baseConflict.server, true)) }
                        },
                    )
                }
            }
        }

        // The -1 values are MATCH_PARENT, so the overlay covers the whole content area.
        addContentView(composeView, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * Built like showBaseConflictAlert, but for trophy records and currencies.
     */
    private fun showTrophyConflictAlert(
        appStore: Store<AppState, AppAction>,
        appState: StateFlow<AppState>,
    ) {
        val composeView = ComposeView(this).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state = appState.collectAsStateWithLifecycle().value
                val trophyConflict = state.trophyConflict

                // The trophy dialog waits until any base conflict has been resolved
                if (trophyConflict != null && state.baseConflict == null) {
                    // Each plural gets the record count as quantity and first argument, then the
                    // sum of all currency values. Two records with currencies of 10 and 5 give
                    // quantity 2 and arguments 2 and 15.
                    ZrxTheme.AlertConflictDialog(
                        title = stringResource(com.selbevo.uitheme.R.string.trophy_conflictTitle),
                        description = stringResource(com.selbevo.uitheme.R.string.trophy_conflictMessage) + " \n\n " +
                                pluralStringResource(
                                    com.selbevo.uitheme.R.plurals.trophiesDevice_plural_format,
                                    trophyConflict.local.trophyRecords.size,
                                    trophyConflict.local.trophyRecords.size,
                                    trophyConflict.local.currencies.values.sum(),
                                ) + " \n " + pluralStringResource(
                            com.selbevo.uitheme.R.plurals.trophiesServer_plural_format,
                            trophyConflict.server.trophyRecords.size,
                            trophyConflict.server.trophyRecords.size,
                            trophyConflict.server.currencies.values.sum(),
                        ),
                        onDismissRequest = remember(appStore) { { appStore.send(AppAction.TrophyConflictDismissed) } },
                        onKeepRemoteButtonText = stringResource(com.selbevo.uitheme.R.string.trophy_conflictKeepServerAction),
                        onKeepRemoteButtonClick = remember(appStore, trophyConflict) {
                            {
                                // Keep-server sends the server copy with the flag false.
                                appStore.send(
                                    AppAction.ResolveTrophyConflict(
                                        trophyConflict.server,
                                        false
                                    )
                                )
                            }
                        },
                        onKeepLocalButtonText = stringResource(com.selbevo.uitheme.R.string.trophy_conflictKeepDeviceAction),
                        onKeepLocalButtonClick = remember(appStore, trophyConflict) {
                            {
                                // Keep-device also sends the server copy, with the flag true.
                                appStore.send(
                                    AppAction.ResolveTrophyConflict(
                                        trophyConflict.server,
                                        true
                                    )
                                )
                            }
                        },
                    )
                }
            }
        }
        // Added after the base overlay, so this dialog layer is drawn on top.
        addContentView(composeView, ViewGroup.LayoutParams(-1, -1))
    }
}
