/*
 * Serializable wrapper mapping string keys to EntitlementTransport values.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
class EntitlementsTransport(
    val entitlements: Map<String, EntitlementTransport>
)
