package com.dalralix.zombiesrunclient

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.dalralix.kmmposable.Store
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import com.dalralix.zombiesrunclient.di.initializeKoin
import com.google.firebase.FirebaseApp
import com.squareup.leakcanary.RefWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * The program's start: opens the Koin graph that every screen injects from. It is also the
 * coroutine scope of the app store, and keeps the context for the classes that reach it
 * statically.
 */
class MainApplication : Application(), CoroutineScope by MainScope(), KoinComponent {

    /** Watches closed screens for leaks in builds that install a watcher; none here. */
    val refWatcher: RefWatcher? = null

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        // The default FirebaseApp, which FirebaseInitProvider opens first on a device (a host that installs no
        // content providers, as Robolectric, leaves it to this call)
        FirebaseApp.initializeApp(this)
        initializeKoin(this)
        get<Store<AppState, AppAction>>(named("appStore")).send(AppAction.OnApplicationStart)
    }

    companion object {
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
