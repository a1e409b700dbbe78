/*
 * Pairs an NcsNodes document with its referenced documents, keyed by identifier.
 */
package com.dalralix.gumyocho.models.content

data class NodesDocumentWrapper(
    val document: NcsNodes,
    override val referencedDocuments: Map<Identifier.NcsDocument, NcsDocument>
): DocumentWrapper()
