/*
 * Pairs an NcsRace document with its referenced documents, keyed by identifier.
 */
package com.dalralix.gumyocho.models.content

data class RaceDocumentWrapper(
    val document: NcsRace,
    override val referencedDocuments: Map<Identifier.NcsDocument, NcsDocument>
): DocumentWrapper()
