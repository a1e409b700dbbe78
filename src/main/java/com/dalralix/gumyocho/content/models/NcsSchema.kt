package com.dalralix.gumyocho.content.models

/**
 * Representation for an NCS Document model.
 * [forName] maps an NCS model name to its value, falling back to [unknown].
 */
enum class NcsSchema(val ncsName: String) {

    screen("screens"),
    collection("collections"),
    news("news"),
    unknown("UNKNOWN");

    companion object {
        /**
         * Exact, case-sensitive match; any unlisted model name falls back to unknown rather than
         * throwing.
         */
        fun forName(name: String) = NcsSchema.values().find { it.ncsName == name } ?: unknown
    }
}
