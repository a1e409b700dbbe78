/*
 * Builds the dependency graph at app startup. It opens one encrypted preferences file and reads
 * the saved NCS and zombie-link channel names through a wrapper around it, using defaults when
 * they are missing. It then starts Koin with the library modules, the app's parent module and an
 * Environment binding.
 */
package com.dalralix.zombiesrunclient.di

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.dalralix.gumyocho.getGumyochoModules
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.utils.defaultNcsEndpointType
import com.dalralix.models.utils.defaultZombieLinkChannelType
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.components.loggers.KoinTree
import com.dalralix.zombiesrunclient.components.sharedPreferences.ZrxSharedPreferencesImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

fun initializeKoin(application: MainApplication) {

    // Set ZR!X AppInfo
    val appInfo = object : AppInfo {
        override val appId = "com.dalralix.zombiesrunclient"
        override val appNameAbbreviation = "Zombies, Run!"
        override val appVersion = "12.4.2"
        override val isDebug = false
        override val enableBundleHashValidation = false
    }

    // Create SharedPreferences
    val encryptedSharedPreferences = EncryptedSharedPreferences.create(
            "zrx_app_shared_preferences",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            application,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    // The wrapper and the raw encrypted store share one file, and both are passed on to modules
    // below.
    val sharedPreferences = ZrxSharedPreferencesImpl(encryptedSharedPreferences)

    // A missing key falls back to the default endpoint; a stored string that names no
    // NcsChannelType constant makes valueOf throw and stops startup.
    val ncsEndpoint =
        sharedPreferences.getString(ZrxSharedPreferencesKey.NCS_ENDPOINT)
            ?.let { NcsChannelType.valueOf(it).endpoint }
            ?: defaultNcsEndpointType.endpoint
    // Unlike the endpoint, the stored name selects the channel itself, not a property of it;
    // unknown names also throw.
    val zombieLinkChannel =
        sharedPreferences.getString(ZrxSharedPreferencesKey.ZOMBIE_LINK_CHANNEL)
            ?.let { ZombieLinkChannel.valueOf(it) }
            ?: defaultZombieLinkChannelType

    startKoin {
        androidContext(application)
        KoinTree(enableLogs = false, speedLogs = false, memoryLogs = false)
        // The endpoint and channel are read once above and fixed into these modules, so a saved
        // change takes effect only on the next start.
        modules(
                getGumyochoModules(
                    appInfo = appInfo,
                    securePreferences = encryptedSharedPreferences,
                    endpoint = ncsEndpoint,
                    zombieLinkChannel = zombieLinkChannel,
                    enableNetworkLogs = false
                )
        )

        // Registered after the library modules, in the same startKoin block.
        modules(
                parentModule(
                    sharedPreferences,
                    encryptedSharedPreferences,
                    appInfo,
                )
        )

        // The classic screens' environment (MainApplication's), which the middle generation's screens inject
        modules(module { single<Environment> { MainApplication.environment } })
    }

}
