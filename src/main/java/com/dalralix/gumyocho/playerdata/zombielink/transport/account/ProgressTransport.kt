/*
 * Serializable pair of Long values, started and total, that together describe progress.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
class ProgressTransport(
    val started: Long,
    val total:   Long
)
