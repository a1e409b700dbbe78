/*
 * Brands keyed by a document URI, which the companion lookups use to map URIs back to constants.
 */
package com.dalralix.models

import com.dalralix.gumyocho.models.content.Identifier

enum class Brand(val uri: String) {
    ABELTOWN("doc:brands/zombies-run"),
    MARVEL("doc:brands/marvel"),
    NEW_ADVENTURES("doc:brands/new-adventures");

    companion object {
        /**
         * Matches the whole URI string exactly and returns null when no brand has it.
         */
        fun fromUri(uri: String): Brand? = entries.firstOrNull { it.uri == uri }

        /**
         * Only the identifier's uri is compared, so any NcsDocument carrying a brand URI maps to
         * that brand.
         */
        fun fromIdentifier(identifier: Identifier.NcsDocument): Brand? = fromUri(identifier.uri)
    }
}
