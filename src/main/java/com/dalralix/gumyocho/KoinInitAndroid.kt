/*
 * Assembles the full list of Koin modules for the Android app and builds the run engine with
 * Android location and step providers. Content, player data and logic modules come from their own
 * builders. They are joined with the shared logging module and a small Android module for network
 * monitoring and playlists.
 */
package com.dalralix.gumyocho

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager

import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitorAndroid
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.logic.getLogicSharedKoinModules
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.getPlayerDataKoinModulesAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.gumyocho.runengine.GumyochoEngine
import com.dalralix.gumyocho.runengine.audio.AndroidPlaylistProvider
import com.dalralix.gumyocho.runengine.audio.PlaylistProvider
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.tracking.tracker.AndroidLocationProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.AndroidStepsProvider

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Returns the modules in the order content, player data, logic, shared, Android. The same secure
 * preferences and network-log flag go to both the content and player data builders. Calling this
 * also configures the global logger through getSharedModule.
 */
fun getGumyochoModules(
    appInfo: AppInfo,
    securePreferences: SharedPreferences,
    endpoint: NcsEndpoint,
    zombieLinkChannel: ZombieLinkChannel,
    enableNetworkLogs: Boolean
): List<Module> {
    val contentModules = getContentKoinModules(
        appInfo = appInfo,
        endpoint = endpoint,
        secureSettings = securePreferences,
        enableNetworkLogs = enableNetworkLogs
    )

    val playerDataModules = getPlayerDataKoinModulesAndroid(
        appInfo = appInfo,
        zombieLinkChannel = zombieLinkChannel,
        secureSettings = securePreferences,
        enableNetworkLogs = enableNetworkLogs
    )

    val logicSharedModule = getLogicSharedKoinModules(appInfo)

    val androidModules = module {
        // The Context is resolved from the container when the monitor is first requested, so a
        // Context definition must be registered by then.
        single<NetworkPathMonitor> { NetworkPathMonitorAndroid(get<Context>()) }

        // Register the factory only if no live definition is stored for this definition's hash
        val playlistDefinition: Definition<PlaylistProvider> = { AndroidPlaylistProvider() }
        // The lambda's hash code is the key under which this playlist definition is tracked in
        // sharedReferenceStorage.
        val key = playlistDefinition.hashCode()
        // This is null when there is no entry, or when the stored definition has already been
        // collected. In either case the factory is registered.
        if (sharedReferenceStorage[key]?.get() == null) {
            val koinDefinition = factory<PlaylistProvider>(definition = playlistDefinition)
            // A weak reference does not keep the definition alive. After it is collected, the next
            // module build registers the factory again.
            sharedReferenceStorage[key] = WeakReference(koinDefinition)
        }
    }

    return contentModules + playerDataModules + logicSharedModule + getSharedModule(appInfo) + androidModules
}

/**
 * The location provider wraps the given LocationManager, and the coroutine scope is passed
 * straight through to the engine.
 */
fun getGumyochoEngine(locationManager: LocationManager, gameDriver: GameDriver, scope: CoroutineScope): GumyochoEngine {
    val locationProvider = AndroidLocationProvider(locationManager)
    val stepsProvider = AndroidStepsProvider()

    return GumyochoEngine(locationProvider, stepsProvider, gameDriver, scope)
}
