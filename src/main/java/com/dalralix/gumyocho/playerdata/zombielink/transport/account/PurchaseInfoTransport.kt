/*
 * Serializable purchase record that holds raw JSON text, sent under the key purchase_json,
 * together with its signature string.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
/**
 * Информация о покупке играка.
 */
class PurchaseInfoTransport(
    @SerialName("purchase_json") val purchaseJson: String,
    val signature: String
)
