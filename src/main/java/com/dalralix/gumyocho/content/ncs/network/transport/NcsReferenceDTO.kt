/*
 * Models a reference that carries a dir, a uri and a "hoist" map, in two shapes: plain string
 * values or per-key nested string maps. NcsReferenceSerializer picks the shape when decoding.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable(with = NcsReferenceSerializer::class)
sealed class NcsReferenceDTO {
    abstract val dir: String
    abstract val uri: String

    @Serializable
    class Simple(
        override val dir: String,
        override val uri: String,
        private val hoist: Map<String, String>,
    ) : NcsReferenceDTO() {
        /**
         * Returns null when the key is absent from hoist.
         */
        operator fun get(key: String): String? = hoist[key]
    }

    @Serializable
    class Localized(
        override val dir: String,
        override val uri: String,
        private val hoist: Map<String, Map<String, String>>,
    ) : NcsReferenceDTO() {
        /**
         * Returns the whole nested map for the key, or null when the key is absent.
         */
        operator fun get(key: String): Map<String, String>? = hoist[key]
    }
}
