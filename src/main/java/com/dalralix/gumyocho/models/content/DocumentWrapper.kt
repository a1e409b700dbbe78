package com.dalralix.gumyocho.models.content

abstract class DocumentWrapper {
    abstract fun getReferencedDocuments(): Map<Identifier.NcsDocument, NcsDocument>

    /**
     * Filters on the identifier's schema, not the document's runtime type; order follows map
     * iteration.
     */
    fun getAllForSchema(schema: NcsSchema): List<NcsDocument> {
        return this.getReferencedDocuments().filter { it.key.schema == schema }.values.toList()
    }
}
