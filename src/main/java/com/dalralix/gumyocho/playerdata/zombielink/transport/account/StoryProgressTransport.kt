/*
 * Models one story_progress entry; brand, logo and name must be present to decode, while progress
 * and series default to null.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
class StoryProgressTransport(
    val brand: String,
    val logo: String,
    val name: Map<String, String>,
    val progress: ProgressTransport? = null,
    val series: List<SeriesTransport>? = null
)
