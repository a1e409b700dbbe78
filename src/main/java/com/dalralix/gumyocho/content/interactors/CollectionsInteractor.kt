/*
 * Loads a collection document and pairs it with the documents its entries point to, either once
 * through suspending calls or as a flow that updates as data changes. Both paths pick a repository
 * query, reject a non-collection result with IllegalArgumentException, group the entry identifiers
 * by schema, batch-query each schema's URIs and index the results by identifier in a
 * CollectionDocumentWrapper.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.CollectionDocumentWrapper
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CollectionsInteractor : KoinComponent {

	private val ncsDocumentRepository: NcsDocumentRepository by inject()

	suspend fun getCollectionDocumentWrapper(identifier: Identifier.NcsDocument): CollectionDocumentWrapper? {
		// Episode list items are loaded through their own query
		val parsedDoc = if (NcsCollection::class.java as Class<*> == NcsEpisodeListItem::class.java) {
			ncsDocumentRepository.selectEpisodeListItemSuspending(identifier)
		} else {
			ncsDocumentRepository.selectSuspending(identifier)
		}
		// A missing document passes through as null, but a found document of another type fails.
		if (parsedDoc != null && parsedDoc !is NcsCollection) throw IllegalArgumentException("Requested document not of type: ${NcsCollection::class.qualifiedName}")
		return (parsedDoc as? NcsCollection)?.let {
			// Entries without an ncsIdentifier are dropped, so they have no document in the map.
			val identifiers = it.entries.mapNotNull { it.ncsIdentifier }
			// Entries with schemas A, A and B give two queries, one holding both A URIs.
			val results = identifiers.groupBy { it.schema }.map { (schema, idents) ->
				ncsDocumentRepository.selectInUrisSuspending(schema, idents.map { it.uri })
			}
			CollectionDocumentWrapper(
				it,
				results.flatten().associateBy { it.identifier }
			)
		}
	}

	fun getCollectionDocumentWrapperFlow(identifier: Identifier.NcsDocument): Flow<CollectionDocumentWrapper?> {
		// Episode list items are loaded through their own query
		val collectionFlow = if (NcsCollection::class.java as Class<*> == NcsEpisodeListItem::class.java) {
			ncsDocumentRepository.selectEpisodeListItem(identifier).map {
				it?.let {
					if (it !is NcsCollection) throw IllegalArgumentException("Requested document not of type: ${NcsCollection::class.qualifiedName}")
					it
				}
			}
		} else {
			ncsDocumentRepository.select(identifier).map {
				it?.let {
					if (it !is NcsCollection) throw IllegalArgumentException("Requested document not of type: ${NcsCollection::class.qualifiedName}")
					it
				}
			}
		}
		// flatMapLatest cancels the previous schema queries when the collection re-emits, so a
		// wrapper never pairs a newer collection with older entry lists.
		return collectionFlow.flatMapLatest {
			if(it == null) return@flatMapLatest flowOf(null)
			val identifiers = it.entries.mapNotNull { it.ncsIdentifier }
			// The schemas' lists are combined, so each wrapper holds the documents of every schema,
			// and a collection without document entries still emits its wrapper.
			identifiers.groupBy { it.schema }.map { (schema, idents) ->
				ncsDocumentRepository.selectInUris(schema, idents.map { it.uri })
			}.ifEmpty { listOf(flowOf(emptyList())) }.let { combine(it) { lists -> lists.toList().flatten() } }.map { list ->
				CollectionDocumentWrapper(
					it,
					list.associateBy { it.identifier }
				)
			}
		}
	}

}
