/*
 * Reified helpers over a DocumentWrapper's map: getDocument fetches one typed entry, getAll keeps
 * every value of subtype T.
 */
package com.dalralix.gumyocho.models.content

inline fun <reified T : NcsDocument> DocumentWrapper.getDocument(identifier: Identifier.NcsDocument): T? {
    val referencedDocument = this.referencedDocuments[identifier]

    return when {
        // A missing key yields null; an entry of another type throws instead.
        referencedDocument == null -> null
        referencedDocument is T -> referencedDocument
        else -> throw IllegalArgumentException(
            "Document ($referencedDocument) not of type: ${T::class.qualifiedName}",
        )
    }
}

inline fun <reified T : NcsDocument> DocumentWrapper.getAll(): List<T> {
    return this.referencedDocuments.values.filterIsInstance<T>()
}
