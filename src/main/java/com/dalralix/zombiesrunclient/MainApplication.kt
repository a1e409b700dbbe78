package com.dalralix.zombiesrunclient

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.kmmposable.Store
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.di.initializeKoin
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameManager
import com.dalralix.zombiesrunclient.managers.GpsPreheatManager
import com.dalralix.zombiesrunclient.managers.WearManager
import com.dalralix.zombiesrunclient.managers.access.AccessManager
import com.dalralix.zombiesrunclient.managers.subscriptions.SubscriptionCodes
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingManager
import com.dalralix.zombiesrunclient.utils.SharedPreferencesUtil
import com.dalralix.zombiesrunclient.utils.UnlockClient
import com.dalralix.zombiesrunclient.utils.glide.FileHandleGlideModule
import com.dalralix.zombiesrunclient.zombielink.createZombielinkProvider
import com.google.firebase.FirebaseApp
import com.squareup.leakcanary.RefWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * The program's start: opens the Koin graph that every screen injects from. It is also the
 * coroutine scope of the app store, and keeps the context for the classes that reach it
 * statically.
 */
class MainApplication : Application(), CoroutineScope by MainScope(), KoinComponent {

    /** Watches closed screens for leaks in builds that install a watcher; this one installs none. */
    val refWatcher: RefWatcher? = null

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        // The default FirebaseApp: FirebaseInitProvider opens it first where content providers are installed,
        // else this call does
        FirebaseApp.initializeApp(this)
        initializeKoin(this)
        initializeEnvironment()
        get<Store<AppState, AppAction>>(named("appStore")).send(AppAction.OnApplicationStart)
    }

    /**
     * The classic screens' environment: the older app's managers, each made from those it needs. The
     * managers that need an activity (Google Play Games and Fit, and the achievements that the games
     * manager unlocks) are set by the classic host, ZombiesRunMainActivity. The content's sync starts here.
     */
    private fun initializeEnvironment() {
        val sharedPreferencesUtil = SharedPreferencesUtil(this)
        val env = EnvironmentImpl(this, sharedPreferencesUtil)
        environment = env
        // The older run engine, its countdown and chases reach the audio engine through AudioEngine.getInstance()
        AudioEngine(this, listOf(Locale.getDefault()))
        // The content's images (banners, icons) load through Glide as file handles
        FileHandleGlideModule.registerComponents(this)
        val contentManager = ContentManager(this)
        env.setContentManager(contentManager)
        env.setIsReady(contentManager.contentIsReadyFlow())
        val playerManager = PlayerManager.createCurrentPlayerManager(this, PlayerDatabase(this), contentManager, sharedPreferencesUtil)
        env.setPlayerManager(playerManager)
        // The player's base, resolved against the content's structures (its screen and the base prerequisites read it)
        playerManager.resolveBase()
        val membershipManager = MembershipManager(this, { PLAY_PUBLIC_KEY.toCharArray() }, { getSharedPreferences(it, MODE_PRIVATE) },
            SubscriptionCodes(), createZombielinkProvider(playerManager), UnlockClient(this), BuildConfig.DEBUG)
        env.setMembershipManager(membershipManager)
        playerManager.zombieLinkController.monitorAndSyncPurchaseInformation(membershipManager)
        env.setAccessManager(AccessManager(this, env))
        env.setTrainingManager(TrainingManager(env, contentManager))
        env.setGpsPreheatManager(GpsPreheatManager(this, env.activityLifecycleMonitor, playerManager.runSettingsController))
        val wearManager = WearManager().takeIf { it.isWearAvailable(this) }
        env.setWearManager(wearManager)
        env.setGameManager(ZombieGameManager(this, contentManager, playerManager, env.analyticsManager, wearManager))
        contentManager.manifestDownloadAndSync(this)
    }

    companion object {
        /** The Play Store's licence key that the classic membership's purchases are verified against: a placeholder, which verifies none. */
        private const val PLAY_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var appContext: Context
            private set

        /** The classic screens' environment (an EnvironmentImpl holding the older app's managers). */
        @JvmStatic
        lateinit var environment: Environment

        /** This app's package info, or null when the package manager does not know it. */
        @JvmStatic
        fun getPackageInfo(context: Context): PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        /** The status bar's height from the system dimension, 0 where there is none. */
        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }
}
