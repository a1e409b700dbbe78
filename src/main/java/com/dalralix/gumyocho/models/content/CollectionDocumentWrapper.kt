package com.dalralix.gumyocho.models.content

data class CollectionDocumentWrapper(
    val document: NcsCollection,
    override val referencedDocuments: Map<Identifier.NcsDocument, NcsDocument>
) : DocumentWrapper() {

    // Entries that reference another document take that document's normalized title.
    val titledEntries: List<CollectionEntry> by lazy {
        document.entries.map {
            // If the referenced document or its title is missing, titleMap stays
            // the entry's own.
            it.ncsIdentifier?.let { ncsId ->
                it.copy(
                    titleMap = referencedDocuments[ncsId]?.normalizedTitle?.raw ?: it.titleMap
                )
            } ?: it
        }
    }
}
