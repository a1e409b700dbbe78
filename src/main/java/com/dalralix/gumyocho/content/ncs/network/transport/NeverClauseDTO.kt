/*
 * Field-less decision clause, decoded whenever the polymorphic type discriminator reads "never".
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("never")
@Serializable
internal object NeverClauseDTO : NcsDecisionClauseDTO {
    override val schema = "never"
}
