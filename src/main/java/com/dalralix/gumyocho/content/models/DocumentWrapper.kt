/*
 * Base for objects that carry their referenced documents in a map keyed by identifier URI.
 */
package com.dalralix.gumyocho.content.models

abstract class DocumentWrapper {
    abstract val referencedDocuments: Map<String, Document>

    fun getDocument(id: Identifier): Document? {
        return referencedDocuments[id.uri]
    }

    /**
     * T is erased, so this cast only checks against Document. A mismatched type surfaces as a
     * ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Document> getTypedDocument(id: Identifier): T? {
        return referencedDocuments[id.uri] as? T
    }
}
