/*
 * Gives debug-only control over the content layer. It watches the active NCS channel, switches the
 * endpoint and then forces a bundle update, and wipes stored content or asset files.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NcsApi
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.content.repositories.BundleRepository
import com.dalralix.gumyocho.models.AppInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class DebugInteractor : KoinComponent {
    /**
     * Resolved eagerly at construction, while the other dependencies resolve lazily on first use.
     */
    private val api: NcsApi = get()
    private val assetInteractor: AssetInteractor by inject()
    private val bundleInteractor: BundleInteractor by inject()
    private val bundleRepository: BundleRepository by inject()

    init {
        // Creating this class in a non-debug build throws IllegalArgumentException.
        require(get<AppInfo>().isDebug) { "DebugInteractor is only available in debug builds" }
    }

    /**
     * Repeated equal channels are dropped, so collectors see only real changes.
     */
    val ncsEndpointFlow: Flow<NcsChannel>
        get() = api.channelFlow.distinctUntilChanged()

    suspend fun changeNcsEndpoint(endpoint: NcsEndpoint) {
        api.changeEndpoint(endpoint)
        // Runs after the switch, so the update uses the new endpoint.
        bundleInteractor.forceBundleUpdate()
    }

    suspend fun deleteAllContentData() {
        bundleRepository.deleteAllDBContent()
    }

    suspend fun deleteAllAssetFiles(): Boolean = assetInteractor.deleteAllAssetFiles()
}
