/*
 * Represents content references as a sealed hierarchy of URI strings: "asset:" refs, "doc:" URIs
 * shaped doc:<schema>/<name>, and external URIs whose prefix is not checked. The asset and
 * document constructors reject strings that lack their prefix. Document parts are parsed lazily
 * from one shared regex match. fromUriString picks the subtype from the prefix.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

@Serializable
sealed class Identifier {
    abstract val uri: String
    abstract val uriSchema: String

    @Serializable
    data class NcsAsset(
        val ref: String
    ): Identifier() {
        override val uri
            get() = ref
        override val uriSchema
            get() = "asset:"

        init {
            require(ref.isNotEmpty() && ref.startsWith(uriSchema)) {
                "Invalid asset ref: $ref"
            }
        }

        /**
         * Takes everything after the first "asset:", so "asset:ab12" gives "ab12".
         */
        val hash by lazy { ref.substringAfter(uriSchema) }
    }

    @Serializable
    data class NcsDocument(
        override val uri: String
    ): Identifier() {
        override val uriSchema
            get() = "doc:"

        init {
            require(uri.isNotEmpty() && uri.startsWith(uriSchema)) {
                "Invalid document uri: $uri"
            }
        }

        private val match by lazy {
            // Null when the text lacks a lowercase or underscore schema followed by "/" and a
            // name. Group 1 stops at the first "/", so "doc:user/a/b" gives schema "user" and
            // zpName "a/b".
            uriRegex.matchAt(uri, 0)
        }

        val schema: NcsSchema by lazy {
            // Throws when the match failed or the schema lookup gives null; schemaOrNull returns
            // null in those cases instead.
            match?.groupValues?.getOrNull(1)?.let { NcsSchema.forName(it) } ?: throw IllegalArgumentException("Invalid document uri: $uri")
        }
        val schemaOrNull: NcsSchema? by lazy {
            match?.groupValues?.getOrNull(1)?.let { NcsSchema.forName(it) }
        }

        val zpName: String by lazy {
            match?.groupValues?.getOrNull(2) ?: throw IllegalArgumentException("Invalid document uri: $uri")
        }
        val zpNameOrNull: String? by lazy {
            match?.groupValues?.getOrNull(2)
        }

        companion object {
            val uriRegex = Regex("""doc:([a-z_]+)/(.+)""")

            fun uri(schema: NcsSchema, zpName: String): String {
                require(zpName.isNotBlank()) {
                    "Invalid document zpName: $zpName"
                }
                return "doc:${schema.ncsName}/$zpName"
            }

            fun fromZP(schema: NcsSchema, zpName: String): NcsDocument {
                require(zpName.isNotBlank()) {
                    "Invalid document zpName: $zpName"
                }
                // A complete doc URI is kept as it is and the schema argument is ignored. A "doc:"
                // string that fails the regex is rejected rather than prefixed twice. Anything
                // else gets a prefix, so "x" becomes "doc:<ncsName>/x".
                return if(uriRegex.matches(zpName)) {
                    NcsDocument(zpName)
                } else if(zpName.startsWith("doc:")) {
                    throw IllegalArgumentException("Invalid document zpName: $zpName")
                } else {
                    NcsDocument(uri(schema, zpName))
                }
            }
        }
    }

    @Serializable
    data class ExternalDocument(
        override val uri: String
    ): Identifier() {
        override val uriSchema
            get() = "none"
    }

    companion object {
        internal fun fromUriString(string: String): Identifier {
            return when {
                // Strings with any other prefix throw, so this never builds an ExternalDocument.
                string.startsWith("asset:") -> NcsAsset(string)
                string.startsWith("doc:") -> NcsDocument(string)
                else -> throw IllegalArgumentException("Unknown Identifier string: $string")
            }
        }
    }
}
