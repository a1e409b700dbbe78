/*
 * Holds one news document: its schema, optional brand, localized texts, link, banner and icons.
 * The schema name string maps to an enum, and the schema plus the link decide whether the item is
 * a web link.
 */
package com.dalralix.gumyocho.models.content

data class NcsNews(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val schema: NewsSchema,
    val brand: Identifier.NcsDocument?,
    val title: LocalizedString,
    val body: LocalizedString?,
    val lead: LocalizedString?,
    val url: String?,
    val banner: LocalizedAsset?,
    val icons: List<NcsIcon>?
) : NcsDocument() {
    /**
     * True only for the Web schema with a non-null url, so an Article with a url gives false.
     */
    val isWebLink
        get() =
            this.schema == NewsSchema.Web && this.url != null

    enum class NewsSchema(val schemaName: String) {
        Article("article_with_body"),
        Web("url_only"),
        Unknown("unknown");

        companion object {
            /**
             * Lowercases the input before comparing with the lowercase schema names, so "URL_ONLY"
             * gives Web, and any unmatched name gives Unknown.
             */
            fun forName(name: String): NewsSchema =
                entries.firstOrNull { it.schemaName == name.lowercase() } ?: Unknown
        }
    }
}
