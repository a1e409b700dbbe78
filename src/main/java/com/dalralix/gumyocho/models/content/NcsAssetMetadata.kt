/*
 * Models asset metadata as a closed set of image, audio and video variants, so a when over it can
 * be exhaustive; audio also tracks a download state, which starts as not downloaded.
 */
package com.dalralix.gumyocho.models.content

import kotlin.time.Duration
import kotlin.time.DurationUnit

sealed class NcsAssetMetadata {
    data class Image(
        val width: Int, val height: Int, val vectorized: Boolean = false
    ) : NcsAssetMetadata()

    data class Audio(
        val duration: Duration, val downloadState: NcsAssetDownloadState = NcsAssetDownloadState.NotDownloaded
    ) : NcsAssetMetadata() {
        /**
         * Fractional, so a duration of 1500 milliseconds gives 1.5, not 1.
         */
        val durationInSeconds: Double
            get() = duration.toDouble(DurationUnit.SECONDS)

        fun isDownloaded(): Boolean {
            return downloadState == NcsAssetDownloadState.Downloaded
        }
    }

    data class Video(
        val width: Int, val height: Int, val duration: Duration
    ) : NcsAssetMetadata() {
        val durationInSeconds: Double
            get() = duration.toDouble(DurationUnit.SECONDS)
    }
}
