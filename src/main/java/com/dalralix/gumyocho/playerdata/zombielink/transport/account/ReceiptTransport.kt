/*
 * Serializable record pairing receipt data with a sync reason, a numeric transaction state and an
 * optional identity token.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys use the snake_case names given by SerialName.
 */
@Serializable
class ReceiptTransport(
    @SerialName("receipt_data") val receiptData: String,
    @SerialName("sync_reason") val syncReason: String,
    @SerialName("transaction_state") val transactionState: Int,
    @SerialName("identity_token") val identityToken: String?
)
