/*
 * Models three kinds of content document, news, collections and screens, as a sealed hierarchy
 * that shares an identifier, revision, publish and update times, and a title. The title is
 * required for News and Collection but nullable for Screen. Nested enums turn raw name strings
 * into values and fall back to unknown.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.datetime.Instant

sealed class NcsDocument : Document {
    abstract override val identifier: Identifier.NcsDocument
    abstract val revision: Int
    abstract val published: Instant
    abstract val updated: Instant
    abstract override val title: String?

    enum class NewsSchema(val schemaName: String) {
        article("article_with_body"), web("url_only"), unknown("UNKNOWN");

        companion object {
            /**
             * Exact, case-sensitive match on schemaName, so "url_only" gives web, while "URL_ONLY"
             * or any unlisted name gives unknown.
             */
            fun forName(name: String) = values().find { it.schemaName == name } ?: unknown
        }
    }

    /**
     * isWebLink is computed once from the constructor arguments, so copy() with a new schema or
     * url keeps the old flag unless it is passed explicitly.
     */
    data class News(
        override val identifier: Identifier.NcsDocument,
        override val revision: Int,
        override val published: Instant,
        override val updated: Instant,
        override val title: String,
        val schema: NewsSchema,
        val body: String?,
        val lead: String?,
        val url: String?,
        val banner: Identifier.NcsAsset?,
        val isWebLink: Boolean = schema == NewsSchema.web && url != null
    ) : NcsDocument()

    data class Collection(
        override val identifier: Identifier.NcsDocument,
        override val revision: Int,
        override val published: Instant,
        override val updated: Instant,
        override val title: String,
        val subtitle: String?,
        val introduction: String?,
        val banner: Identifier.NcsAsset?,
        val entries: List<CollectionEntry>
    ) : NcsDocument()

    enum class ScreenType(val screenName: String) {
        home("home"), missions("missions"), unknown("UNKNOWN");

        companion object {
            /**
             * Same lookup rule as NewsSchema: "missions" gives missions, any unlisted name gives
             * unknown.
             */
            fun forName(name: String) = values().find { it.screenName == name } ?: unknown
        }
    }

    /**
     * Nothing here checks that displayFrom is before displayTo.
     */
    data class Screen(
        override val identifier: Identifier.NcsDocument,
        override val revision: Int,
        override val published: Instant,
        override val updated: Instant,
        override val title: String?,
        val screenType: ScreenType,
        val displayFrom: Instant,
        val displayTo: Instant,
        val sections: List<ScreenSection>
    ) : NcsDocument()
}
