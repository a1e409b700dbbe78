package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Supplies lost in a chase.
 */
@Serializable
data class GycLostSuppliesRecord(
    @ProtoNumber(1)
    val identifier: Identifier.NcsDocument,
    @ProtoNumber(2)
    val quantity: Int,
)
