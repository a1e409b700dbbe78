package com.dalralix.gumyocho.content.repositories

import co.touchlab.stately.ensureNeverFrozen
import com.dalralix.gumyocho.content.mappers.toDocument
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.models.NcsSchema
import com.dalralix.gumyocho.db.DatabaseHelper
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The news and collection documents of the older store, by identifier.
 */
class NCSDocumentRepository : KoinComponent {
    private val dbHelper: DatabaseHelper = get()

    init {
        ensureNeverFrozen()
    }

    /**
     * Emits the document each time its row changes, nothing while it is missing; null for a schema
     * that this store doesn't keep.
     */
    fun selectDocumentByIdentifier(identifier: Identifier.NcsDocument): Flow<NcsDocument>? = when (identifier.schema) {
        NcsSchema.news -> dbHelper.newsQueries.selectByUri(identifier.uri).asFlow().mapToOneNotNull()
            .map { it.toDocument() }
        NcsSchema.collection -> dbHelper.collectionQueries.selectByUri(identifier.uri).asFlow().mapToOneNotNull()
            .map { it.toDocument() }
        else -> null
    }?.flowOn(dbHelper.backgroundDispatcher)
}
