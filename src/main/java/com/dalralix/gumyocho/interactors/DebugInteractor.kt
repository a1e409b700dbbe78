/*
 * Exposes NCS content metadata, made of the API version, bundle profile, channel and current
 * bundle sequence, both as a live flow and as a one-off snapshot. It also lets a caller switch the
 * NCS endpoint or start content updates by handing off to BundleInteractor. All three dependencies
 * are resolved through Koin `get()` when the instance is constructed.
 */
package com.dalralix.gumyocho.interactors

import com.dalralix.gumyocho.content.network.NcsApi
import com.dalralix.gumyocho.content.network.NcsChannel
import com.dalralix.gumyocho.content.network.NcsEndpoint
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.repositories.BundleRepository
import com.dalralix.gumyocho.contentstore.db.BundleRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DebugInteractor: KoinComponent {

    private val bundleRepository: BundleRepository = get()
    private val bundleInteractor: BundleInteractor = get()
    internal val api: NcsApi = get()

    data class NcsContentMetadata(val apiVersion: String, val bundleProfile: String, val channel: NcsChannel, val bundleSequence: Int?)

    /**
     * Built on first access. It emits once the channel flow and the bundle flow have each emitted,
     * then again whenever either one changes. apiVersion and bundleProfile are read again at each
     * emission, and the sequence is null while no bundle exists.
     */
    val ncsMetadata: Flow<NcsContentMetadata> by lazy {
        api.channelFlow.combine(bundleRepository.getBundleFlow()) { channel: NcsChannel, bundle: BundleRecord? ->
            NcsContentMetadata(api.apiVersion, api.bundleProfile, channel, bundle?.sequence_number)
        }
    }

    /**
     * This snapshot always has a null bundleSequence, unlike the values that ncsMetadata emits.
     */
    fun getCurrentNcsMetadata(): NcsContentMetadata = NcsContentMetadata(
        api.apiVersion,
        api.bundleProfile,
        api.channel,
        null
    )

    suspend fun changeNcsEndpoint(endpoint: NcsEndpoint) {
        // The endpoint change is awaited first, so the forced bundle update starts only after the
        // switch.
        api.changeEndpoint(endpoint)
        bundleInteractor.forceBundleUpdate()
    }

    suspend fun updateContent() {
        bundleInteractor.patchContent()
    }

    suspend fun forceUpdate() {
        bundleInteractor.forceBundleUpdate()
    }

}
