/*
 * Base for holders of identifier-keyed documents; getAllForSchema returns those whose identifier
 * key carries that schema.
 */
package com.dalralix.gumyocho.models.content

abstract class DocumentWrapper {
    abstract val referencedDocuments: Map<Identifier.NcsDocument, NcsDocument>

    fun getAllForSchema(schema: NcsSchema): List<NcsDocument> {
        return this.referencedDocuments.filter { it.key.schema == schema }.values.toList()
    }
}
