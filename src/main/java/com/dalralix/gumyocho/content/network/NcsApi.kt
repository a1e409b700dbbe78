package com.dalralix.gumyocho.content.network

import com.dalralix.gumyocho.content.network.transport.NcsBundleDTO
import kotlinx.coroutines.flow.Flow
import okio.Sink

/**
 * The older content client: bundles of the endpoint's profile and channel, and assets by hash with
 * their size profile.
 */
interface NcsApi {
    val channelFlow: Flow<NcsChannel>
    val channel: NcsChannel
    val bundleProfile: String
    val apiVersion: String

    fun changeEndpoint(endpoint: NcsEndpoint)
    suspend fun getLatestBundle(): NetworkState<NcsBundleDTO>
    suspend fun getBundle(sequenceNumber: Int): NetworkState<NcsBundleDTO>
    suspend fun getBundlePatch(sequenceNumber: Int): NetworkState<NcsBundleDTO>
    suspend fun getAssetBinary(assetHashWithProfile: String): NetworkState<ByteArray>

    /** Streams the asset into [sink], reporting progress, then success. */
    fun streamAssetToDisk(assetHashWithProfile: String, sink: Sink): Flow<DownloadableState<Boolean>>
}
