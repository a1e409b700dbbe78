/*
 * Serializable bundle that pairs an identity token, sent under the key identity_token, with a list
 * of PurchaseInfoTransport records.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
/**
 * Информация об игроке и его покупках.
 */
class PurchasesTransport(
    @SerialName("identity_token") val token: String,
    val purchases: List<PurchaseInfoTransport>
)
