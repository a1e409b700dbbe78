/*
 * Builds the Koin dependency-injection modules for the Android app. getKoinModules returns three
 * modules: one built per call that binds the given app info, the NcsApi implementation and
 * Settings backed by the given SharedPreferences, followed by the shared platformModule and
 * contentModule. Definitions resolve their arguments with get() across every loaded module, so the
 * three must be loaded together.
 */
package com.dalralix.gumyocho

import android.content.SharedPreferences
import co.touchlab.kermit.Kermit
import co.touchlab.kermit.LogcatLogger
import co.touchlab.kermit.Severity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.russhwolf.settings.AndroidSettings
import com.russhwolf.settings.Settings
import com.dalralix.gumyocho.content.network.NcsApi
import com.dalralix.gumyocho.content.network.NcsApiImpl
import com.dalralix.gumyocho.content.network.NcsEndpoint
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.content.repositories.BundleRepository
import com.dalralix.gumyocho.content.repositories.NCSDocumentRepository
import com.dalralix.gumyocho.content.repositories.ScreenRepository
import com.dalralix.gumyocho.db.DatabaseHelper
import com.dalralix.gumyocho.db.GumyochoDB
import com.dalralix.gumyocho.interactors.DebugInteractor
import com.dalralix.gumyocho.interactors.ScreenInteractor
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Clock
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.dsl.module

@Suppress("unused", "MemberVisibilityCanBePrivate")
object KoinAndroid {

    private val platformModule = module {
        single {
            DatabaseHelper(
                get(),
                Dispatchers.Default,
            )
        }

        // get() resolves the Android Context that AndroidSqliteDriver needs, and the driver is
        // shared as a single instance.
        single<SqlDriver> { AndroidSqliteDriver(GumyochoDB.Schema, get(), "GumyochoDB") }

        single<Clock> { Clock.System }

        single<DeviceInfo> { DeviceInfoAndroid(context = androidContext()) }

        single<FileSystem> { FileSystemAndroid(androidContext()) }

        // Logs to logcat and forwards errors to Crashlytics
        val rootLogger = Kermit(
            LogcatLogger(),
            FirebaseLogger(
                true,
                Severity.Error,
                { FirebaseCrashlytics.getInstance().log(it) },
                { FirebaseCrashlytics.getInstance().recordException(it) }
            )
        ).withTag("Gumyocho")
        // rootLogger is built once with the module, so every logger handed out shares the same
        // Logcat and Firebase outputs; each request creates a new tagged instance, and a null tag
        // returns rootLogger itself.
        factory<Kermit> { (tag: String?) ->
            if (tag != null) rootLogger.withTag(tag) else rootLogger
        }
    }

    private val contentModule = module {
        single { AssetRepository() }
        single { BundleRepository() }
        single { ScreenRepository() }
        single { NCSDocumentRepository() }
        single { DebugInteractor() }
        single { ScreenInteractor() }
    }

    /**
     * Packs the arguments into a parameter holder that the matching definition destructures in
     * order; the reified T picks the binding.
     */
    internal inline fun <reified T> Scope.getWith(vararg params: Any): T {
        return get { parametersOf(*params) }
    }

    fun getKoinModules(
        endpoint: NcsEndpoint,
        appInfo: AppInfo,
        sharedPreferences: SharedPreferences
    ): List<Module> {
        // platformModule and contentModule are object-level values, so repeated calls return lists
        // that reuse those same instances.
        return mutableListOf<Module>().also { baseModules ->
            baseModules.add(
                module {
                    single { appInfo }

                    single<NcsApi> {
                        NcsApiImpl(
                            getWith("NcsApiImpl"),
                            endpoint,
                            appInfo
                        )
                    }

                    single<Settings> { AndroidSettings(sharedPreferences) }
                }
            )
            baseModules.add(platformModule)
            baseModules.add(contentModule)
        }.toList()
    }
}
