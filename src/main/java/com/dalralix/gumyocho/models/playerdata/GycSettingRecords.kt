/*
 * Sealed, serializable root for setting records, so implementations must share this module and
 * package.
 */
package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

@Serializable
sealed interface GycSettingRecords
