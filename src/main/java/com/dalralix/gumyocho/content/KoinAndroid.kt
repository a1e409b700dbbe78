/*
 * Assembles the Koin modules for the Android content layer. getContentKoinModules pairs the
 * platform module with the shared module, wrapping the given SharedPreferences as settings.
 * platformModule registers singletons for the dispatch provider, content data store helper and
 * file system. It also registers factory definitions for DeviceInfo and NcsAssetDownloader through
 * Koin's internal API, recording each in sharedReferenceStorage under its lambda's hashCode.
 */
package com.dalralix.gumyocho.content

import android.content.SharedPreferences

import com.russhwolf.settings.SharedPreferencesSettings
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.content.ncs.network.NcsAssetDownloader
import com.dalralix.gumyocho.content.ncs.network.getAssetDownloader
import com.dalralix.gumyocho.contentstore.getContentDataStoreDriver
import com.dalralix.gumyocho.core.AndroidDispatchProvider
import com.dalralix.gumyocho.core.FileSystem
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.DeviceInfo
import com.dalralix.gumyocho.models.DeviceInfoAndroid

import java.lang.ref.WeakReference

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier._q
import org.koin.dsl.module

fun getContentKoinModules(
    appInfo: AppInfo,
    endpoint: NcsEndpoint,
    secureSettings: SharedPreferences,
    enableNetworkLogs: Boolean = false
): List<Module> {
    return listOf(
        platformModule(),
        getSharedModule(
            appInfo,
            endpoint,
            SharedPreferencesSettings(secureSettings),
            enableNetworkLogs
        )
    )
}

@OptIn(KoinInternalApi::class)
fun platformModule(): Module = module {
    // Built once per module, so the DispatchProvider single and the ContentDataStoreHelper's io
    // dispatcher share this same instance.
    val dispatchProvider = AndroidDispatchProvider()
    single<DispatchProvider> { dispatchProvider }
    // androidContext() only resolves if an Android context was supplied when Koin started.
    single { ContentDataStoreHelper(getContentDataStoreDriver(androidContext()), dispatchProvider.io) }
    single<FileSystem> { FileSystemAndroid(androidContext()) }

    // Shared factories are registered only while no live definition is stored under the lambda's hash
    val deviceInfoDefinition: Definition<DeviceInfo> = { DeviceInfoAndroid(androidContext()) }
    val deviceInfoKey = deviceInfoDefinition.hashCode()
    // get() is null both when no entry exists and when the weakly held definition has been
    // collected; otherwise this module skips the DeviceInfo registration.
    if (sharedReferenceStorage[deviceInfoKey]?.get() == null) {
        // Kind.Factory makes each resolution run the lambda again, yielding a new
        // DeviceInfoAndroid, with no named qualifier and no secondary types.
        val deviceInfoFactory = FactoryInstanceFactory(
            BeanDefinition(
                _q("_root_"),
                DeviceInfo::class,
                null,
                deviceInfoDefinition,
                Kind.Factory,
                emptyList()
            )
        )
        // Internal API, hence the OptIn; binds the factory in this module under DeviceInfo as its
        // primary type.
        indexPrimaryType(deviceInfoFactory)
        // Held weakly, so the storage entry alone does not keep the definition alive.
        sharedReferenceStorage[deviceInfoKey] = WeakReference(KoinDefinition(this, deviceInfoFactory))
    }

    val assetDownloaderDefinition: Definition<NcsAssetDownloader> = { getAssetDownloader() }
    val assetDownloaderKey = assetDownloaderDefinition.hashCode()
    // Same guarded registration as DeviceInfo, keyed by this lambda's hashCode.
    if (sharedReferenceStorage[assetDownloaderKey]?.get() == null) {
        val assetDownloaderFactory = FactoryInstanceFactory(
            BeanDefinition(
                _q("_root_"),
                NcsAssetDownloader::class,
                null,
                assetDownloaderDefinition,
                Kind.Factory,
                emptyList()
            )
        )
        indexPrimaryType(assetDownloaderFactory)
        sharedReferenceStorage[assetDownloaderKey] = WeakReference(KoinDefinition(this, assetDownloaderFactory))
    }
}
