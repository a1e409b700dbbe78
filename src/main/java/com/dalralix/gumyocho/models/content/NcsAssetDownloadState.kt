package com.dalralix.gumyocho.models.content

/**
 * DownloadError stays distinct from NotDownloaded, so failed attempts remain visible.
 */
enum class NcsAssetDownloadState {
    /**
     * The asset has not been downloaded.
     */
    NotDownloaded,

    /**
     * The asset has been downloaded.
     */
    Downloaded,

    /**
     * There was an error downloading the asset.
     */
    DownloadError
}
