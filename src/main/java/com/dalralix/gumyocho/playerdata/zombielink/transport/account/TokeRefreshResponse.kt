/*
 * Serializable pair of access and refresh strings; neither has a default, so decoding requires
 * both fields.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
internal data class TokeRefreshResponse(val access: String, val refresh: String)
