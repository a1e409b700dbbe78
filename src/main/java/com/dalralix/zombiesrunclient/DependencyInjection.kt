/*
 * Configures Koin dependency injection at app start by combining this app's own singletons with
 * the modules returned by KoinAndroid.getKoinModules. Both module sets receive default preferences
 * from the same SharedPreferencesUtil instance.
 */
package com.dalralix.zombiesrunclient

import com.dalralix.gumyocho.AppInfoAndroid
import com.dalralix.gumyocho.KoinAndroid
import com.dalralix.gumyocho.content.network.NcsEndpoint
import com.dalralix.gumyocho.content.repositories.ZombiePressDocumentRepository
import com.dalralix.zombiesrunclient.content_refactor.ZombiePressRepository
import com.dalralix.zombiesrunclient.navigation.LegacyRouter
import com.dalralix.zombiesrunclient.utils.AppDeviceInfo
import com.dalralix.zombiesrunclient.utils.SharedPreferencesUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

fun initializeKoin(application: MainApplication, endpoint: NcsEndpoint) {
    val appInfo = AppInfoAndroid(
        "com.dalralix.zombiesrunclient",
        "ZRA",
        "10.1.7",
        false
    )
    val sharedPreferencesUtil = SharedPreferencesUtil(application)
    // Koin keeps one global context, and starting it a second time throws, so this should run only
    // once per process.
    startKoin {
        androidContext(application)
        modules(
            getAppModule(application, sharedPreferencesUtil) +
                    KoinAndroid.getKoinModules(
                        endpoint,
                        appInfo,
                        sharedPreferencesUtil.getDefaultPreferences()
                    )
        )
    }
}

private fun getAppModule(application: MainApplication, sharedPreferencesUtil: SharedPreferencesUtil): Module {
    return module {
        single { AppDeviceInfo() }
        single { sharedPreferencesUtil.getDefaultPreferences() }
        single { LegacyRouter() }
        // The cast registers the instance under the Environment type, so injecting Environment
        // resolves to this object.
        single { EnvironmentImpl(application, sharedPreferencesUtil) as Environment }
        // Koin singles are created lazily, so MainApplication.environment is read on the first
        // request, not when the module is built.
        single { ZombiePressRepository(MainApplication.environment.contentManager) as ZombiePressDocumentRepository }
    }
}
