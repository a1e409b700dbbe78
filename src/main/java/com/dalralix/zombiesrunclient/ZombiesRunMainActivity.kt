/*
 * Hosts every classic screen in one fragment container and keeps the ways into it in step. The
 * side menu and the environment's goToFragment swap screens through setCurrentFragment, back
 * presses reach the shown screen before the back stack, and the game manager's paired game
 * condition pushes the run or review screen. onCreate registers this activity with the
 * environment, the account alerts and the menu before it shows home, and onDestroy undoes each
 * registration only while it still points here. Results of started activities, permission answers
 * and raw touches go on to whichever listener, receiver or subscriber is registered at the time.
 */
package com.dalralix.zombiesrunclient

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.SparseArray
import android.view.MotionEvent
import android.widget.ListView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.dalralix.coreutils.Generator
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.Game
import com.dalralix.gameengine.GameCondition
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameSetup
import com.dalralix.zombiesrunclient.managers.GoogleFitManager
import com.dalralix.zombiesrunclient.managers.GooglePlayGamesManager
import com.dalralix.zombiesrunclient.playerdata.achievements.AchievementsManager
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.ToolbarReadyListener
import com.dalralix.zombiesrunclient.ui.fragments.controllers.BaseContainerFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.CodexFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HomeScreenFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategoriesListFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MoreNavigationController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ResetToHome
import com.dalralix.zombiesrunclient.ui.fragments.controllers.RunFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.RunLogFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.RunReviewFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuData
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuItem
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuSection
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionCategoriesListScreenModel
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MainMenuViewController
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * The classic app's host: shows the classic screens (the fragments that the FragmentControllers
 * make) beside the side menu that MainMenuViewController builds, and opens the classic home. It is
 * the FragmentSetter that the environment's goToFragment drives while it is shown, and shows the run
 * screen of the game that the game manager pairs, then the review of the run it ended.
 */
class ZombiesRunMainActivity : AppCompatActivity(), FragmentSetter, PermissionReceiverRegister, ToolbarReadyListener {

    /** Told the result of an activity that a classic screen started for a result. */
    interface ActivityResultListener {
        /**
         * Gets every result that reaches this activity, whatever its request code, so the listener
         * must pick out its own codes.
         */
        fun receivedResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    /**
     * One listener at a time: setting a new one replaces the old, and null stops forwarding.
     */
    private var activityResultListener: ActivityResultListener? = null
    /**
     * Permission receivers keyed by request id; a later receiver for the same id replaces the
     * earlier one, and entries stay after their answer arrives.
     */
    private val permissionReceivers = SparseArray<PermissionRequestCallbackReceiver>()
    /**
     * Run when the battery-optimisation settings screen returns, whichever way the user answered,
     * because the contract's parseResult discards the result.
     */
    private var batteryOptimizationCallback: (() -> Unit)? = null
    /**
     * A publish processor keeps no history, so a subscriber only sees touches made after it
     * subscribes.
     */
    private val touchEvents = PublishProcessor.create<MotionEvent>()
    /**
     * Fired by resetFragmentStackToHome right after it queues the home screen.
     */
    private val resetToHome = ResetToHome()
    /**
     * Back stack size at the last change, so the listener can tell a pop (smaller) from a push
     * (larger).
     */
    private var backStackCount = 0
    /**
     * Subscription to the paired game condition, disposed in onDestroy so a destroyed activity is
     * no longer driven by game changes.
     */
    private var gameConditionDisposable: Disposable? = null
    /**
     * The run or review screen that showGame last pushed; kept so that a cleared game state
     * removes that screen only if it is still the one shown.
     */
    private var gameScreen: DelegatedFragment? = null

    /**
     * Null when the container is empty or holds a fragment that is not a DelegatedFragment.
     */
    private val currentFragment: DelegatedFragment?
        get() = supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? DelegatedFragment

    /** Every touch on the screen, before the views handle it. */
    val touchEventFlow: Flowable<MotionEvent> = touchEvents

    /** Asks the system to exempt this app from battery optimisation, then runs the callback. */
    val batteryOptimLauncher = registerForActivityResult(object : ActivityResultContract<Unit, Unit>() {
        // The package URI names this app as the one to exempt.
        override fun createIntent(context: Context, input: Unit) =
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.fromParts("package", context.packageName, null))

        // Nothing is read from the result, so the launcher's callback fires the same way for
        // either answer.
        override fun parseResult(resultCode: Int, intent: Intent?) = Unit
    }) { batteryOptimizationCallback?.invoke() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById lookups below and in onToolbarReady.
        setContentView(R.layout.activity_zombies_run_main)
        val environment = MainApplication.environment
        (environment as? EnvironmentImpl)?.run {
            // Only an EnvironmentImpl takes the fragment setter and the managers; for any other
            // environment type this whole block is skipped.
            setFragmentSetter(this@ZombiesRunMainActivity)
            // The managers of Google's services sign in through this activity
            val interfaceSettings = playerManager.interfaceSettingsController
            // One Play Games manager is shared by the environment and the achievements manager, so
            // both work through the same instance.
            val playGamesManager = GooglePlayGamesManager(this@ZombiesRunMainActivity, interfaceSettings)
            setGooglePlayGamesManager(playGamesManager)
            setGoogleFitManager(GoogleFitManager(this@ZombiesRunMainActivity, interfaceSettings))
            setAchievementsManager(AchievementsManager(contentManager, playerManager, playGamesManager))
        }
        // The account's alerts (a refused log-in, a registration's outcome) show over this activity
        environment.playerManager.zombieLinkController.setDisplayContext(this)
        // The menu items build their controllers inside Generator lambdas, so no screen controller
        // or getString title is made until a lambda runs; the middle section is left empty. The
        // `!!` fails at start-up if the layout lacks the menu list.
        MainMenuViewController.bind(this, this, environment, findViewById<ListView>(R.id.main_menu_list)!!,
            MainMenuScreenModel(R.string.app_name, this, Observable(MainMenuData(
                MainMenuSection(listOf(
                    MainMenuItem(R.drawable.zr4_ic_runlog_story, R.string.title_home, true, Generator<FragmentController> { HomeScreenFragmentController(environment) }),
                    MainMenuItem(R.drawable.zr4_ic_runlog_story, R.string.missions_title, true, Generator<FragmentController> {
                        MissionCategoriesListFragmentController(getString(R.string.missions_title), environment, MissionCategoriesListScreenModel(this,
                            environment, environment.contentManager.missionCategoriesRepository.mainMissionCategories,
                            environment.contentManager.trainingPlanCollectionRepository.trainingPlanCollection))
                    }),
                    MainMenuItem(R.drawable.zr4_ic_runlog_supply, R.string.codex_title, true, Generator<FragmentController> {
                        CodexFragmentController(getString(R.string.codex_title), environment, CodexScreenModel(this, environment))
                    }),
                    MainMenuItem(R.drawable.zr4_ic_runlog_race, R.string.main_menu_run_logs, true, Generator<FragmentController> {
                        RunLogFragmentController(getString(R.string.main_menu_run_logs), environment)
                    }),
                    MainMenuItem(R.drawable.zr4_ic_runlog_interval, R.string.main_menu_stats, true, Generator<FragmentController> {
                        StatisticsFragmentController(getString(R.string.main_menu_stats), environment)
                    }),
                    MainMenuItem(R.drawable.zr4_ic_base_population, R.string.base_title, true, Generator<FragmentController> { BaseContainerFragmentController(environment) }),
                )),
                MainMenuSection(emptyList()),
                MainMenuSection(listOf(
                    MainMenuItem(R.drawable.zr4_ic_runlog_supply, R.string.main_menu_more, false, Generator<FragmentController> { MoreNavigationController(environment) }),
                )),
            ))),
            resetToHome)
        // Back goes to the shown screen first: its listener hears it, and its own back action replaces going back
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The screen is always told of the press first; its own back action then runs if
                // it has one, otherwise goBack pops the stack or, at its root, finishes the
                // activity. With no DelegatedFragment shown, goBack runs directly.
                val fragment = currentFragment
                fragment?.onBackPressed()
                if (fragment?.hasBackAction() == true) fragment.onBackActionOverride() else goBack()
            }
        })
        // A screen shown again from the back stack takes the toolbar back
        supportFragmentManager.addOnBackStackChangedListener {
            // Example: a pop from 2 entries to 1 tells the screen now shown that it is revealed
            // again; a push from 1 to 2 only records the new count.
            val count = supportFragmentManager.backStackEntryCount
            if (count < backStackCount) currentFragment?.onRevealFromBackStack()
            backStackCount = count
        }
        // Only on a first start: after recreation the fragment manager restores the shown screen
        // and its back stack itself, and pushing home again would replace them.
        if (savedInstanceState == null) resetFragmentStackToHome()
        // Every change of the paired game condition goes to showGame until onDestroy disposes this
        // subscription.
        gameConditionDisposable = environment.gameManager.pairedGameCondition.addObserverImmediate(Observer { showGame(it) })
    }

    /**
     * A paired game shows its run screen over the shown one; a game that ended shows its run's review over home, whose
     * back clears the run state. A cleared state takes the screen shown for it away.
     */
    private fun showGame(condition: GameCondition<RunController, Ad>) {
        val environment = MainApplication.environment
        val game = condition.activeGame
        val run = condition.runController
        @Suppress("UNCHECKED_CAST")
        val screen = when {
            // An active game takes precedence over a run controller in the same condition; its run
            // screen is pushed over whatever is shown, so popping it returns there.
            game != null -> RunFragmentController(environment, game as Game<ZombieGameSetup>).getFragment()
            // The review is made first, then the stack is reset to home, then the review is pushed
            // on top, so leaving it lands on home. Its Runnable clears the run state, which comes
            // back to showGame with neither game nor run.
            run != null -> RunReviewFragmentController(environment, run, true, condition.postMissionScene, condition.advert,
                Runnable { environment.gameManager.clearRunState() }).getFragment().also { resetFragmentStackToHome() }
            else -> {
                // Trace: the review is pushed (stack size 1) and stored in gameScreen; its
                // Runnable clears the run state; this branch finds the review still shown and pops
                // it back to home. If another screen is shown by then, the stack is left alone and
                // the reference is only dropped.
                if (gameScreen != null && currentFragment === gameScreen) goBack()
                gameScreen = null
                return
            }
        }
        // Pushed with the back stack kept, and remembered so a later cleared state can take it
        // away.
        setCurrentFragment(screen, false)
        gameScreen = screen
    }

    /** A screen's toolbar is the action bar; its navigation button opens the side menu, or goes back where the screen overrides it. */
    override fun onToolbarReady(toolbar: Toolbar, mToolbarActionOverride: Boolean) {
        setSupportActionBar(toolbar)
        // Without the drawer in this layout only the action bar is set, and no navigation button
        // is wired.
        val drawer = findViewById<DrawerLayout>(R.id.activity_zombies_run_main) ?: return
        if (mToolbarActionOverride) {
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
            // Routed through the dispatcher so the arrow takes the same path as the system back
            // button, including the screen's back override.
            toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        } else {
            // The toggle draws the menu icon on the toolbar and opens the drawer from it;
            // syncState matches the icon to the drawer's current state.
            ActionBarDrawerToggle(this, drawer, toolbar, R.string.main_menu_open, R.string.main_menu_close).syncState()
        }
        // The drawer is locked shut while a screen overrides back, so the menu cannot be swiped
        // open over it.
        drawer.setDrawerLockMode(if (mToolbarActionOverride) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onDestroy() {
        // Disposed first so no showGame runs while the activity is torn down.
        gameConditionDisposable?.dispose()
        (MainApplication.environment as? EnvironmentImpl)?.run { if (fragmentSetter === this@ZombiesRunMainActivity) setFragmentSetter(null) }
        // The fragment setter above and the alerts' display context are cleared only if they still
        // point at this instance, so a newer instance that has already registered itself keeps its
        // place.
        MainApplication.environment.playerManager.zombieLinkController.run { if (mContext === this@ZombiesRunMainActivity) mContext = null }
        super.onDestroy()
    }

    override fun resetFragmentStackToHome() {
        // Home replaces the container with the whole back stack cleared, so back from home
        // finishes the activity.
        setCurrentFragment(HomeScreenFragmentController(MainApplication.environment).getFragment(), true)
        resetToHome.onEvent()
    }

    override fun goBack() {
        // At the root there is nothing to pop, so back leaves the activity.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    override fun setCurrentFragment(fragment: DelegatedFragment, clearBackStack: Boolean) {
        // Set before the fragment is committed so it can report its toolbar to this activity.
        fragment.setToolbarReadyListener(this)
        // Pops every entry, the first included; the replace below is queued after this pop and is
        // not itself added to the stack, so the new screen becomes the root.
        if (clearBackStack) supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Example: with clearBackStack false the replace is recorded under the fragment's tag, so
        // popping it restores the screen it covered.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_container, fragment, fragment.fragmentTag)
            .apply { if (!clearBackStack) addToBackStack(fragment.fragmentTag) }
            .commit()
        // Any open side menu closes whenever a screen is set.
        findViewById<DrawerLayout>(R.id.activity_zombies_run_main)?.closeDrawers()
    }

    fun setActivityResultListener(listener: ActivityResultListener?) {
        activityResultListener = listener
    }

    /**
     * One callback at a time; null means the settings screen's return does nothing.
     */
    fun setBatteryOptimizationCallback(callback: (() -> Unit)?) {
        batteryOptimizationCallback = callback
    }

    override fun setPermissionRequestReceiverForId(customReceiverToSetToActivity: PermissionRequestCallbackReceiver, requestId: Int) {
        permissionReceivers.put(requestId, customReceiverToSetToActivity)
    }

    @Deprecated("The classic screens start activities for results by request code")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the framework's own handling, whatever the request code.
        activityResultListener?.receivedResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An answer with no receiver for its request code is dropped.
        permissionReceivers[requestCode]?.onRequestPermissionsResult(permissions, grantResults)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Published before the views handle the event; subscribers cannot consume it, and the
        // return value is the views' own.
        touchEvents.onNext(ev)
        return super.dispatchTouchEvent(ev)
    }
}
