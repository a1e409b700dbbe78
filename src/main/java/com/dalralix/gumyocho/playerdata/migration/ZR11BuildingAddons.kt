/*
 * A serializable holder whose addonIds list can be replaced after creation.
 */
package com.dalralix.gumyocho.playerdata.migration

import kotlinx.serialization.Serializable

@Serializable
internal class ZR11BuildingAddons(
    var addonIds: List<String>
)
