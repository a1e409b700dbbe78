package com.dalralix.gumyocho.content.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Identifies an NCS or Zombiepress resource.
 */
@Serializable
sealed class Identifier {
  /**
   * Reference URI.  This can be in the form of:
   *
   * - doc:<schema>/<identifier>
   * - zombiepress:<schema>/<identifier>[/<list identifier>]
   * - asset:<hash>
   */
  abstract val uri: String

  @Serializable
  data class NcsDocument(override val uri: String) : Identifier() {
    /**
     * For "doc:article/42" this gives ["article", "42"]; identifier then requires at least one "/"
     * after the prefix.
     */
    private val components by lazy { uri.substringAfter("doc:").split("/") }

    /**
     * NCS Schema of the document.
     */
    val schema by lazy { NcsSchema.forName(components.first()) }

    /**
     * Identifier of the document within its schema.
     */
    val identifier by lazy { components[1] }

  }

  @Serializable
  data class ZombiepressDocument(override val uri: String) : Identifier() {
    /**
     * Components past the third are ignored.
     */
    private val components by lazy { uri.substringAfter("zombiepress:").split("/") }

    /**
     * Zombiepress Schema of the document.
     */
    val schema by lazy { ZombiepressSchema.forName(components.first()) }

    /**
     * Identifier of the document within its schema.
     */
    val identifier by lazy { components[1] }

    /**
     * Optional list identifier, null when the URI has no third component.
     */
    val listIdentifier by lazy { components.getOrNull(2) }
  }

  @Serializable
  data class NcsAsset(val ref: String) : Identifier() {
    /**
     * Only ref is serialized; uri is rebuilt from ref when the asset is read back.
     */
    @Transient
    override val uri = ref

    /**
     * The asset's unique identifier hash.
     */
    val hash by lazy { ref.substringAfter("asset:") }
  }

  @Serializable
  data class ExternalDocument(override val uri: String) : Identifier()

  companion object {
    /**
     * Only the three known prefixes are accepted; never yields ExternalDocument, and any other
     * string throws IllegalArgumentException.
     */
    fun fromString(string: String): Identifier {
      return when {
        string.startsWith("doc:") -> NcsDocument(string)
        string.startsWith("zombiepress:") -> ZombiepressDocument(string)
        string.startsWith("asset:") -> NcsAsset(string)
        else -> throw IllegalArgumentException("Unknown Identifier string: $string")
      }
    }
  }
}
