/*
 * Serializable race preference with one required anonymous flag; having no default, decoding needs
 * it.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.run

import kotlinx.serialization.Serializable

@Serializable
data class RunRacePreferencesTransport (
    val anonymous: Boolean
)
