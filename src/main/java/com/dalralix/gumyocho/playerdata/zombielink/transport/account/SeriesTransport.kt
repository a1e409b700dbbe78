/*
 * Serializable series with a string-keyed name map, a node, and progress that defaults to null
 * when absent.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
class SeriesTransport(
    val name: Map<String, String>,
    val node: String,
    val progress: ProgressTransport? = null
)
