package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

/**
 * The airdrop journey setting; missing keys decode to the default (one way).
 */
@Serializable
data class GycAirdropSettings(
    val isRoundTrip: Boolean = false,
) : GycSettingRecords
