/*
 * Holds optional string relationship fields decoded with kotlinx.serialization; three snake_case
 * JSON keys map to camelCase properties.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that leaves out a key still decodes without error.
 */
@Serializable
class RelationshipsDTO(
  val root : String? = null,
  val next : String? = null,
  val previous : String? = null,
  val alternate : String? = null,
  @SerialName("radio_mode")
  val radio : String? = null,
  @SerialName("root_node")
  val rootNode : String? = null,
  @SerialName("parent_node")
  val parentNode : String? = null,
  val race : String? = null
)
