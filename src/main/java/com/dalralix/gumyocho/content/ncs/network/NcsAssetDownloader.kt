/*
 * Abstracts asset download per platform: callers pass the endpoint, app info, logger and asset
 * hash, plus an optional Android sink and HTTP client or an iOS destination path, and receive the
 * outcome as a Flow of download states.
 */
package com.dalralix.gumyocho.content.ncs.network

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.Sink
import com.dalralix.gumyocho.models.AppInfo
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.Flow

interface NcsAssetDownloader {
    fun downloadAsset(
        endpoint: NcsEndpoint,
        appInfo: AppInfo,
        androidFileSink: Sink?,
        androidHttpClient: HttpClient?,
        log: Logger,
        assetHashWithProfile: String,
        iOSDestinationPath: String
    ): Flow<NetworkDownloadState<Unit>>
}
