/*
 * Function object that takes uri strings and loads the documents of one fixed schema matching them
 * from the repository in one query.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsSchema

class SchemaChunkQuery(
    private val repository: NcsDocumentRepository,
    private val schema: NcsSchema,
) : (List<String>) -> List<NcsDocument> {
    override fun invoke(it: List<String>): List<NcsDocument> {
        // toSet drops duplicate uris, so each is passed once.
        return repository.queryIn(schema, it.toSet()).executeAsList()
    }
}
