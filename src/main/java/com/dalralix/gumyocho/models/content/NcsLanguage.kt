/*
 * Maps language tags to the supported languages through a map keyed by each tag.
 */
package com.dalralix.gumyocho.models.content

enum class NcsLanguage(val tag: String) {
    ENGLISH("en"),

    SPANISH("es"),

    KOREAN("ko"),

    JAPANESE("ja"),

    FRENCH("fr");

    companion object {
        private val valueCche = values().associateBy { it.tag }

        /**
         * Case is ignored, and unknown tags fall back to ENGLISH here, whereas exactForTag returns
         * null for them.
         */
        fun forTag(tag: String): NcsLanguage =
            valueCche[tag.lowercase()] ?: ENGLISH

        fun exactForTag(tag: String): NcsLanguage? =
            valueCche[tag.lowercase()]
    }
}
