/*
 * Pairs an NcsScreen with the NCS documents it references, keyed by identifier.
 */
package com.dalralix.gumyocho.models.content

data class ScreenDocumentWrapper(
    val document: NcsScreen,
    override val referencedDocuments: Map<Identifier.NcsDocument, NcsDocument>
) : DocumentWrapper()
