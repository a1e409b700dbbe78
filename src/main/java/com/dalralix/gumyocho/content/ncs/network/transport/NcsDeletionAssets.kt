package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

/**
 * Список id assets, удалённых из модуля.
 */
@Serializable
class NcsDeletionAssets(
    val delete: List<String>,
)
