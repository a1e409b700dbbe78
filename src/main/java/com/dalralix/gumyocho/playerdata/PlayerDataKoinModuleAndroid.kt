/*
 * Builds the Android list of Koin modules. The first module provides a single DataStoreImpl, built
 * on the platform driver with the IO dispatcher, and a DeviceInfoAndroid factory that is
 * registered by hand. The remaining modules come from playerDataSharedKoinModules, with the secure
 * preferences wrapped as Settings. Both definitions call androidContext() only when an instance is
 * created, so the Koin application needs an Android context by then.
 */
package com.dalralix.gumyocho.playerdata

import android.content.SharedPreferences
import com.russhwolf.settings.SharedPreferencesSettings
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.DeviceInfoAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.gumyocho.playerdatastore.DataStoreImpl
import com.dalralix.gumyocho.playerdatastore.getPlayerDataStoreDriver
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier._q
import org.koin.core.scope.Scope
import org.koin.dsl.module

@OptIn(KoinInternalApi::class)
fun getPlayerDataKoinModulesAndroid(
    appInfo: AppInfo,
    zombieLinkChannel: ZombieLinkChannel,
    secureSettings: SharedPreferences,
    enableNetworkLogs: Boolean = false,
): List<Module> {
    return buildList {
        add(module {
            single {
                DataStoreImpl(
                    getPlayerDataStoreDriver(androidContext()),
                    dispatcher = Dispatchers.IO,
                )
            }

            // Shared factory: only registered while no earlier definition for this lambda is still referenced
            val deviceInfoDefinition: Scope.(ParametersHolder) -> DeviceInfoAndroid = {
                DeviceInfoAndroid(androidContext())
            }
            // The key is the lambda's hashCode, so a later call finds the earlier entry only when
            // its lambda hashes to the same value.
            val key = deviceInfoDefinition.hashCode()
            // Registers when there is no entry or when garbage collection has already cleared the
            // weak reference.
            if (sharedReferenceStorage[key]?.get() == null) {
                val instanceFactory = FactoryInstanceFactory(
                    BeanDefinition(
                        _q("_root_"),
                        DeviceInfoAndroid::class,
                        null,
                        deviceInfoDefinition,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
                // Indexes the factory under DeviceInfoAndroid in this module so it can be resolved
                // by that type.
                indexPrimaryType(instanceFactory)
                // The reference is weak so this storage does not keep the definition alive.
                sharedReferenceStorage[key] = WeakReference(KoinDefinition(this, instanceFactory))
            }
        })
        addAll(
            playerDataSharedKoinModules(
                secureSettings = SharedPreferencesSettings(secureSettings),
                appInfo = appInfo,
                zombieLinkChannel = zombieLinkChannel,
                enableNetworkLogs = enableNetworkLogs,
            ),
        )
    }
}
