/*
 * Serves currency documents from the repository, either as one-time suspend reads or as flows that
 * re-emit when the underlying query changes. The suspend methods run their query inside the
 * repository's dbAction block. The flow methods take the repository's dbHelper, wrap a query with
 * SQLDelight's asFlow, and map results on its read dispatcher. Ids are checked for the expected
 * schema before any query runs.
 */
package com.dalralix.gumyocho.content.interactors

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.dalralix.gumyocho.content.defaultShareIn
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.content.repositories.dbAction
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsSchema
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CurrencyInteractor : KoinComponent {
    private val ncsDocumentRepository: NcsDocumentRepository by inject()
    private val dispatchProvider: DispatchProvider by inject()

    /**
     * Built on first read, so every collector of this instance shares one flow instead of starting
     * its own query.
     */
    val allCurrencies: Flow<List<NcsCurrency>> by lazy {
        val repository = ncsDocumentRepository
        // Episodes are too large to be loaded all at once
        require(NcsCurrency::class != NcsEpisode::class) {
            "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
        }
        repository.selectAll(NcsSchema.Currency)
            .map { list ->
                if (list.isEmpty()) {
                    emptyList<NcsCurrency>()
                } else {
                    // Only the first element's type is checked, and the list cast below is
                    // unchecked; an empty result skips the check.
                    require(list.first() is NcsCurrency) {
                        "Requested documents not of type: ${NcsCurrency::class.qualifiedName}"
                    }
                    list as List<NcsCurrency>
                }
            }
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    suspend fun getAllCurrencies(): List<NcsCurrency> {
        return ncsDocumentRepository.dbAction {
            // The cast is unchecked, so element types are not verified here.
            currencyQueries.selectAll().executeAsList() as List<NcsCurrency>
        }
    }

    suspend fun getCurrency(id: Identifier.NcsDocument): NcsCurrency? {
        // Throws IllegalArgumentException for ids of any other schema, such as a Brand id.
        require(id.schema == NcsSchema.Currency) { "Invalid id! $id" }
        return ncsDocumentRepository.dbAction {
            // Returns null when no row has this uri.
            currencyQueries.selectByUri(id.uri).executeAsOneOrNull()?.let { it as NcsCurrency }
        }
    }

    fun getCurrencyFlow(id: Identifier.NcsDocument): Flow<NcsCurrency?> {
        require(id.schema == NcsSchema.Currency) { "Invalid id! $id" }
        // asFlow re-runs the query on each change to its tables. distinctUntilChanged drops
        // results equal to the previous one, such as those after writes to other rows.
        return ncsDocumentRepository.dbHelper.let { dbHelper ->
            dbHelper.currencyQueries.selectByUri(
                id.uri
            ).asFlow().mapToOneOrNull(dbHelper.readDispatcher)
                .filterIsInstance<NcsCurrency?>()
                .distinctUntilChanged()
        }
    }

    suspend fun getCurrencies(ids: Set<Identifier.NcsDocument>): List<NcsCurrency> {
        return ncsDocumentRepository.dbAction {
            currencyQueries.selectIn(ids.map { it.uri }).executeAsList() as List<NcsCurrency>
        }
    }

    fun getCurrenciesFlow(ids: Set<Identifier.NcsDocument>): Flow<List<NcsCurrency>> {
        return ncsDocumentRepository.dbHelper.let { dbHelper ->
            dbHelper.currencyQueries.selectIn(
                ids.map { it.uri }
            ).asFlow().mapToList(dbHelper.readDispatcher)
                .filterIsInstance<List<NcsCurrency>>()
                .distinctUntilChanged()
        }
    }

    suspend fun getCurrenciesFor(brand: Identifier.NcsDocument): List<NcsCurrency> {
        // A currency id is rejected here, because lookup is by the owning brand's uri.
        require(brand.schema == NcsSchema.Brand) { "Invalid brand id! $brand" }
        return ncsDocumentRepository.dbAction {
            currencyQueries.selectByBrand(brand.uri).executeAsList() as List<NcsCurrency>
        }
    }

    fun getCurrenciesFlowFor(brand: Identifier.NcsDocument): Flow<List<NcsCurrency>> {
        require(brand.schema == NcsSchema.Brand) { "Invalid brand id! $brand" }
        return ncsDocumentRepository.dbHelper.let { dbHelper ->
            dbHelper.currencyQueries.selectByBrand(
                brand.uri
            ).asFlow().mapToList(dbHelper.readDispatcher)
                .filterIsInstance<List<NcsCurrency>>()
                .distinctUntilChanged()
        }
    }
}
