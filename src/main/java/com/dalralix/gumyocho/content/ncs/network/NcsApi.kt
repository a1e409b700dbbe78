/*
 * Declares the contract for talking to the content service: the current channel (read directly or
 * as a Flow), endpoint switching, fetching the latest bundle or one bundle or patch by sequence
 * number (each wrapped in NetworkState), and downloading one asset to a file location as a Flow of
 * download states.
 */
package com.dalralix.gumyocho.content.ncs.network

import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.core.FileLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

interface NcsApi {
    val channelFlow: Flow<NcsChannel>
    val channel: NcsChannel
    val bundleProfile: String
    val apiVersion: String

    fun changeEndpoint(endpoint: NcsEndpoint)
    suspend fun getLatestBundle(): NetworkState<NcsBundleDTO>
    suspend fun getBundle(sequenceNumber: Int): NetworkState<NcsBundleDTO>
    suspend fun getBundlePatch(sequenceNumber: Int): NetworkState<NcsBundleDTO>
    val networkJsonInstance: Json
    fun downloadAssetFile(
        assetHashWithProfile: String,
        location: FileLocation,
        relativePath: String,
        fileName: String
    ): Flow<NetworkDownloadState<Unit>>
}
