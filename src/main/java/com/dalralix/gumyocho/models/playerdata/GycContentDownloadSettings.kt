/*
 * Serializable pair of flags, both true by default, that turn automatic episode and cell
 * downloading on or off.
 */
package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

@Serializable
data class GycContentDownloadSettings(
    val allowEpisodeAutoDownloading: Boolean = true,
    val allowCellAutoDownloading: Boolean = true,
) : GycSettingRecords
