/*
 * Builds a Koin module that wires the content layer: caller-supplied app info, settings and
 * endpoint become injectable singletons, an NCS API client is built from them, and repositories
 * and interactors are registered for injection. The enableNetworkLogs and isTest flags reach only
 * the API client, while appInfo.isDebug decides whether the debug interactor is registered at all.
 */
package com.dalralix.gumyocho.content

import com.russhwolf.settings.Settings
import com.dalralix.gumyocho.content.interactors.AssetInteractor
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.interactors.CollectionsInteractor
import com.dalralix.gumyocho.content.interactors.CurrencyInteractor
import com.dalralix.gumyocho.content.interactors.DebugInteractor
import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.content.interactors.RaceInteractor
import com.dalralix.gumyocho.content.interactors.ScreenInteractor
import com.dalralix.gumyocho.content.ncs.network.NcsApi
import com.dalralix.gumyocho.content.ncs.network.NcsApiImpl
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.content.repositories.BundleRepository
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.content.repositories.NcsScreenRepository
import com.dalralix.gumyocho.core.di.sharedFactory
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Both flags default to false, so callers pass only the three required values for a normal
 * non-test build.
 */
fun getSharedModule(
    appInfo: AppInfo,
    endpoint: NcsEndpoint,
    settings: Settings,
    enableNetworkLogs: Boolean = false,
    isTest: Boolean = false
): Module = module {
    // Hands back the exact AppInfo object the caller passed in, not a copy.
    single { appInfo }
    // The client is made lazily on first resolution, using the values captured when the module was
    // built.
    single<NcsApi> { NcsApiImpl(endpoint, appInfo, enableNetworkLogs, isTest) }
    single { settings }
    // Shared factories are registered only once across modules
    sharedFactory<AssetRepository> { AssetRepository() }
    sharedFactory<BundleRepository> { BundleRepository() }
    sharedFactory<NcsScreenRepository> { NcsScreenRepository() }
    sharedFactory<NcsDocumentRepository> { NcsDocumentRepository() }
    // This lambda constructs its own NcsDocumentRepository instead of resolving the
    // NcsDocumentRepository definition above.
    sharedFactory<NcsDocumentProvider> { NcsDocumentRepository() }
    single<AssetInteractor> { AssetInteractor() }
    single<AudioAssetInteractor> { AudioAssetInteractor() }
    single<BundleInteractor> { BundleInteractor() }
    single<ScreenInteractor> { ScreenInteractor() }
    // The check runs once, when the module is built, so in non-debug builds any request for
    // DebugInteractor finds no definition.
    if(appInfo.isDebug) {
        sharedFactory<DebugInteractor> { DebugInteractor() }
    }

    sharedFactory<CollectionsInteractor> { CollectionsInteractor() }
    sharedFactory<CurrencyInteractor> { CurrencyInteractor() }
    sharedFactory<NodesInteractor> { NodesInteractor() }
    sharedFactory<RaceInteractor> { RaceInteractor() }
}
