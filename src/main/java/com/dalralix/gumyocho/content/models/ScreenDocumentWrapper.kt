/*
 * Pairs a screen document with a map of the documents it references, keyed by string.
 */
package com.dalralix.gumyocho.content.models

data class ScreenDocumentWrapper(val document: NcsDocument.Screen,
                                 override val referencedDocuments: Map<String, Document>
) : DocumentWrapper()
