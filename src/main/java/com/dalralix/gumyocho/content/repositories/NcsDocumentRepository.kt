/*
 * Reads content documents and episode download sizes from the local SQLDelight store, choosing the
 * generated query and row mapper for each request from its NcsSchema. The dispatch functions
 * queryById, queryIn, queryAll and queryAllIds only build a Query. The public functions then
 * either turn that Query into a Flow, which re-runs when its tables change, is read on
 * readDispatcher, is mapped on mapDispatcher and drops repeated values, or they run it once inside
 * withContext(readDispatcher). Reads of many URIs split the input into chunks of selectInMax,
 * merge the chunk flows with combine, and most of them re-sort the results into the caller's
 * order. The download functions add up per-asset sizes for each episode into downloaded and
 * remaining byte totals; the injected dbHelper is the only shared state.
 */
package com.dalralix.gumyocho.content.repositories

import app.cash.sqldelight.Query
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.coroutines.asFlow as toFlow
import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.mappers.achievementMapper
import com.dalralix.gumyocho.content.ncs.mappers.activityMapper
import com.dalralix.gumyocho.content.ncs.mappers.advertMapper
import com.dalralix.gumyocho.content.ncs.mappers.artefactMapper
import com.dalralix.gumyocho.content.ncs.mappers.brandMapper
import com.dalralix.gumyocho.content.ncs.mappers.chasesMapper
import com.dalralix.gumyocho.content.ncs.mappers.collectionMapper
import com.dalralix.gumyocho.content.ncs.mappers.conversationMapper
import com.dalralix.gumyocho.content.ncs.mappers.currencyMapper
import com.dalralix.gumyocho.content.ncs.mappers.episodeListMapper
import com.dalralix.gumyocho.content.ncs.mappers.episodeMapper
import com.dalralix.gumyocho.content.ncs.mappers.exerciseMapper
import com.dalralix.gumyocho.content.ncs.mappers.iftMapper
import com.dalralix.gumyocho.content.ncs.mappers.interstitialCollectionMapper
import com.dalralix.gumyocho.content.ncs.mappers.newsMapper
import com.dalralix.gumyocho.content.ncs.mappers.nodesMapper
import com.dalralix.gumyocho.content.ncs.mappers.raceMapper
import com.dalralix.gumyocho.content.ncs.mappers.screenMapper
import com.dalralix.gumyocho.content.ncs.mappers.structureMapper
import com.dalralix.gumyocho.content.ncs.mappers.supplyMapper
import com.dalralix.gumyocho.content.ncs.mappers.trainingPlanCollectionMapper
import com.dalralix.gumyocho.content.ncs.mappers.trainingPlanMapper
import com.dalralix.gumyocho.content.ncs.mappers.trophyMapper
import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeByParentUri
import com.dalralix.gumyocho.contentstore.db.SelectDownloadedWithFileSizeInParentUri
import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeDownload
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.defaultLanguage
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Serves NcsDocumentProvider reads; every query, table accessor and dispatcher comes from
 * dbHelper, so the class keeps no cache or mutable state of its own.
 */
class NcsDocumentRepository : NcsDocumentProvider, HasDataStore, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so the helper must be registered before any query
     * function runs.
     */
    override val dbHelper: ContentDataStoreHelper by inject()

    internal val log: Logger by injectLogger("NcsDocumentRepository")

    // Sums asset sizes per parent episode, split into downloaded and not yet downloaded
    internal val groupedMapToObjects: (Map<String, List<Pair<Int, Long>>>) -> List<NcsEpisodeDownload> =
        { groupedEntryMap ->
            groupedEntryMap.map { entry ->
                var downloadedSize = 0L
                var remainingSize = 0L
                // Each pair is (download state ordinal, byte size), so a state is matched by its
                // stored ordinal. For example [(Downloaded, 100), (other, 40), (Downloaded, 10)]
                // gives downloaded 110 and remaining 40.
                entry.value.forEach { pair ->
                    if (pair.first == NcsAssetDownloadState.Downloaded.ordinal) {
                        downloadedSize += pair.second
                    } else {
                        remainingSize += pair.second
                    }
                }
                // One result per map key, so an empty map yields an empty list; groupBy keeps the
                // order in which keys first appear, so results follow row order.
                NcsEpisodeDownload(Identifier.NcsDocument(entry.key), downloadedSize, remainingSize)
            }
        }

    /**
     * Builds the totals for one episode from its per-state size rows; the identifier comes from
     * the caller because the rows are not grouped by URI here.
     */
    private val dlListToObj: (Identifier.NcsDocument, List<SelectDownloadedWithFileSizeByParentUri>) -> NcsEpisodeDownload =
        { identifier, assetList ->
            if (assetList.isEmpty()) {
                // No rows gives remaining -1, so callers can tell an episode with no asset rows
                // apart from one whose assets are all downloaded (remaining 0).
                NcsEpisodeDownload(identifier, 0L, -1L)
            } else {
                var downloadedSize = 0L
                var remainingSize = 0L
                assetList.forEach { asset ->
                    if (asset.downloadState == NcsAssetDownloadState.Downloaded.ordinal) {
                        // SQL SUM yields NULL when it has no non-null sizes to add, so a null sum
                        // counts as 0 bytes rather than failing.
                        downloadedSize += asset.SUM ?: 0L
                    } else {
                        remainingSize += asset.SUM ?: 0L
                    }
                }
                NcsEpisodeDownload(identifier, downloadedSize, remainingSize)
            }
        }

    //region SINGLE
    private fun queryById(identifier: Identifier.NcsDocument, returnFullEpisodeDocument: Boolean = true): Query<NcsDocument> {
        // The when covers every NcsSchema value, so a new schema needs a branch here and in
        // queryIn, queryAll and queryAllIds. Unknown throws while the Query is being built, so
        // callers fail at the call itself, not later inside a flow.
        return when (identifier.schema) {
            NcsSchema.Brand -> dbHelper.brandQueries.selectByUri(identifier.uri, brandMapper)
            NcsSchema.News -> dbHelper.newsQueries.selectByUri(identifier.uri, newsMapper)
            NcsSchema.Collection -> dbHelper.collectionQueries.selectByUri(identifier.uri, collectionMapper)
            NcsSchema.Screen -> dbHelper.screenQueries.selectByUri(identifier.uri, screenMapper)
            NcsSchema.Supply -> dbHelper.supplyQueries.selectByUri(identifier.uri, supplyMapper)
            NcsSchema.Artefact -> dbHelper.artefactQueries.selectByUri(identifier.uri, artefactMapper)
            NcsSchema.ItemFrequencyTable -> dbHelper.itemFrequencyTableQueries.selectByUri(identifier.uri, iftMapper)
            NcsSchema.Structure -> dbHelper.structureQueries.selectByUri(identifier.uri, structureMapper)
            NcsSchema.TrainingPlan -> dbHelper.trainingPlanQueries.selectByUri(identifier.uri, trainingPlanMapper)
            NcsSchema.TrainingPlanCollection -> dbHelper.trainingPlanCollectionQueries.selectByUri(identifier.uri, trainingPlanCollectionMapper)
            NcsSchema.Achievement -> dbHelper.achievementQueries.selectByUri(identifier.uri, achievementMapper)
            NcsSchema.Exercise -> dbHelper.exerciseQueries.selectByUri(identifier.uri, exerciseMapper)
            NcsSchema.Advert -> dbHelper.advertQueries.selectByUri(identifier.uri, advertMapper)
            NcsSchema.InterstitialCollection -> dbHelper.interstitialQueries.selectByUri(identifier.uri, interstitialCollectionMapper)
            NcsSchema.Nodes -> dbHelper.nodesQueries.selectByUri(identifier.uri, nodesMapper)
            NcsSchema.Chases -> dbHelper.chaseQueries.selectByUri(identifier.uri, chasesMapper)
            NcsSchema.Currency -> dbHelper.currencyQueries.selectByUri(identifier.uri, currencyMapper)
            NcsSchema.Trophy -> dbHelper.trophyQueries.selectByUri(identifier.uri, trophyMapper)
            // Episode alone has two shapes: the full episode row through episodeMapper, or the
            // lighter list row through episodeListMapper; both must produce an NcsDocument.
            NcsSchema.Episode -> if (returnFullEpisodeDocument) dbHelper.episodeQueries.selectUri(identifier.uri, episodeMapper) else dbHelper.episodeQueries.selectListUri(identifier.uri, episodeListMapper)
            NcsSchema.Race -> dbHelper.raceQueries.selectByUri(identifier.uri, raceMapper)
            NcsSchema.Conversations -> dbHelper.conversationQueries.selectByUri(identifier.uri, conversationMapper)
            NcsSchema.Activity -> dbHelper.activityQueries.selectByUri(identifier.uri, activityMapper)
            NcsSchema.Unknown -> throw IllegalArgumentException("Unknown Document Schema for identifier: $identifier")
        }
    }

    /**
     * flowOn moves the upstream change notifications to readDispatcher, and mapToOneOrNull runs
     * the query on mapDispatcher. It emits null while no row matches, and distinctUntilChanged
     * uses equality to drop emissions where a table change left this document unchanged.
     */
    override fun select(identifier: Identifier.NcsDocument): Flow<NcsDocument?> {
        return queryById(identifier).toFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToOneOrNull(dbHelper.mapDispatcher)
            .distinctUntilChanged()
    }

    /**
     * One read with no change tracking; executeAsOneOrNull gives null for zero rows and fails if
     * the query returns more than one row.
     */
    override suspend fun selectSuspending(identifier: Identifier.NcsDocument): NcsDocument? {
        return withContext(dbHelper.readDispatcher) {
            queryById(identifier).executeAsOneOrNull()
        }
    }

    @Deprecated("Use suspending functions")
    fun selectBlocking(identifier: Identifier.NcsDocument): NcsDocument? {
        // Runs the query on the calling thread and blocks it until the row is read.
        return queryById(identifier).executeAsOneOrNull()
    }
    //endregion

    //region MULTI IDENTIFIERS
    internal fun queryIn(schema: NcsSchema, uriSet: Set<String>): Query<NcsDocument> {
        // The caller must keep uriSet within selectInMax, since all of it is bound into one IN
        // query. Episode uses the list mapper here, so full episodes come only from
        // selectFullEpisodesIn.
        return when (schema) {
            NcsSchema.Brand -> dbHelper.brandQueries.selectIn(uriSet, brandMapper)
            NcsSchema.News -> dbHelper.newsQueries.selectIn(uriSet, newsMapper)
            NcsSchema.Collection -> dbHelper.collectionQueries.selectIn(uriSet, collectionMapper)
            NcsSchema.Screen -> dbHelper.screenQueries.selectIn(uriSet, screenMapper)
            NcsSchema.Supply -> dbHelper.supplyQueries.selectIn(uriSet, supplyMapper)
            NcsSchema.Artefact -> dbHelper.artefactQueries.selectIn(uriSet, artefactMapper)
            NcsSchema.ItemFrequencyTable -> dbHelper.itemFrequencyTableQueries.selectIn(uriSet, iftMapper)
            NcsSchema.Structure -> dbHelper.structureQueries.selectIn(uriSet, structureMapper)
            NcsSchema.TrainingPlan -> dbHelper.trainingPlanQueries.selectIn(uriSet, trainingPlanMapper)
            NcsSchema.TrainingPlanCollection -> dbHelper.trainingPlanCollectionQueries.selectIn(uriSet, trainingPlanCollectionMapper)
            NcsSchema.Achievement -> dbHelper.achievementQueries.selectIn(uriSet, achievementMapper)
            NcsSchema.Exercise -> dbHelper.exerciseQueries.selectIn(uriSet, exerciseMapper)
            NcsSchema.Advert -> dbHelper.advertQueries.selectIn(uriSet, advertMapper)
            NcsSchema.InterstitialCollection -> dbHelper.interstitialQueries.selectIn(uriSet, interstitialCollectionMapper)
            NcsSchema.Nodes -> dbHelper.nodesQueries.selectIn(uriSet, nodesMapper)
            NcsSchema.Chases -> dbHelper.chaseQueries.selectIn(uriSet, chasesMapper)
            NcsSchema.Currency -> dbHelper.currencyQueries.selectIn(uriSet, currencyMapper)
            NcsSchema.Trophy -> dbHelper.trophyQueries.selectIn(uriSet, trophyMapper)
            NcsSchema.Episode -> dbHelper.episodeQueries.selectListIn(uriSet, episodeListMapper)
            NcsSchema.Race -> dbHelper.raceQueries.selectIn(uriSet, raceMapper)
            NcsSchema.Conversations -> dbHelper.conversationQueries.selectIn(uriSet, conversationMapper)
            NcsSchema.Activity -> dbHelper.activityQueries.selectIn(uriSet, activityMapper)
            NcsSchema.Unknown -> throw IllegalArgumentException("Unknown Document Schema for schema: $schema")
        }
    }

    override fun selectInIds(schema: NcsSchema, ids: Collection<Identifier.NcsDocument>): Flow<List<NcsDocument>> {
        // Duplicate identifiers pass through as duplicate URIs until the chunks are turned into
        // sets.
        return selectInUris(schema, ids.map { it.uri })
    }

    fun selectInUris(schema: NcsSchema, uris: Collection<String>): Flow<List<NcsDocument>> {
        // The empty check runs before the schema check, so Unknown with no URIs returns an empty
        // list instead of throwing.
        if (uris.isEmpty()) return flowOf(emptyList())
        // Checked before any flow is built, so an Unknown schema fails at the call rather than
        // when the flow is collected.
        if (schema == NcsSchema.Unknown) throw IllegalArgumentException("Unknown Document Schema: $schema")

        val flow: Flow<List<NcsDocument>> =
            when (uris.size) {
                0 -> flowOf(emptyList())
                in 1..selectInMax -> {
                    // The set removes duplicate URIs inside the single query.
                    val query = queryIn(schema, uris.toSet())
                    query.toFlow()
                        .flowOn(dbHelper.readDispatcher)
                        .mapToList(dbHelper.mapDispatcher)
                        .distinctUntilChanged()
                }
                else -> {
                    // query in chunks to stay within the SQL variable limit
                    combine(uris.chunked(selectInMax) { chunk ->
                        val query = queryIn(schema, chunk.toSet())
                        // Each chunk gets its own live query. combine emits only after every chunk
                        // has emitted once, then emits the flattened list again whenever any chunk
                        // changes. With a selectInMax of 500, for example, 1200 URIs give chunks
                        // of 500, 500 and 200.
                        query.toFlow()
                            .flowOn(dbHelper.readDispatcher)
                            .mapToList(dbHelper.mapDispatcher)
                            .distinctUntilChanged()
                    }) { results -> results.toList().flatten() }
                }
            }

        // ensure same order as the given identifier set
        return flow.map { documents ->
            val uriIndexMap = uris.withIndex().associate { it.value to it.index }
            // Sorts by the position of each URI in the input, so uris [b, a] turn rows [a, b] into
            // [b, a]. For a repeated URI, associate keeps its last index, and a row whose URI is
            // missing from the map gets a null key, which compareBy sorts first.
            documents.sortedWith(compareBy { uriIndexMap[it.identifier.uri] })
        }
    }

    override suspend fun selectInIdsSuspending(schema: NcsSchema, ids: Collection<Identifier.NcsDocument>): List<NcsDocument> {
        // Same result set as selectInIds but read once; it is returned in database order within
        // each chunk, not re-sorted.
        return selectInUrisSuspending(schema, ids.map { it.uri })
    }

    suspend fun selectInUrisSuspending(schema: NcsSchema, uris: Collection<String>): List<NcsDocument> {
        if (uris.isEmpty()) return emptyList()
        return withContext(dbHelper.readDispatcher) {
            // Chunks run one after another in the same withContext block and are joined in chunk
            // order. An Unknown schema throws from queryIn here, because this path has no separate
            // check.
            uris.chunked(selectInMax).flatMap { chunk -> queryIn(schema, chunk.toSet()).executeAsList() }
        }
    }

    //endregion

    override fun selectAll(schema: NcsSchema): Flow<List<NcsDocument>> {
        // The schema is checked before queryAll is called, so the error appears at the call.
        if (schema == NcsSchema.Unknown) throw IllegalArgumentException("Unknown Document Schema: $schema")
        // Emits the whole table again whenever it changes; equal lists in a row are dropped.
        return queryAll(schema).toFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToList(dbHelper.mapDispatcher)
            .distinctUntilChanged()
    }

    /**
     * Episode again uses the list mapper, so selectAll(Episode) returns list items, not full
     * episodes.
     */
    private fun queryAll(schema: NcsSchema): Query<NcsDocument> {
        return when (schema) {
            NcsSchema.Brand -> dbHelper.brandQueries.selectAll(brandMapper)
            NcsSchema.News -> dbHelper.newsQueries.selectAll(newsMapper)
            NcsSchema.Collection -> dbHelper.collectionQueries.selectAll(collectionMapper)
            NcsSchema.Screen -> dbHelper.screenQueries.selectAll(screenMapper)
            NcsSchema.Supply -> dbHelper.supplyQueries.selectAll(supplyMapper)
            NcsSchema.Artefact -> dbHelper.artefactQueries.selectAll(artefactMapper)
            NcsSchema.ItemFrequencyTable -> dbHelper.itemFrequencyTableQueries.selectAll(iftMapper)
            NcsSchema.Structure -> dbHelper.structureQueries.selectAll(structureMapper)
            NcsSchema.TrainingPlan -> dbHelper.trainingPlanQueries.selectAll(trainingPlanMapper)
            NcsSchema.TrainingPlanCollection -> dbHelper.trainingPlanCollectionQueries.selectAll(trainingPlanCollectionMapper)
            NcsSchema.Achievement -> dbHelper.achievementQueries.selectAll(achievementMapper)
            NcsSchema.Exercise -> dbHelper.exerciseQueries.selectAll(exerciseMapper)
            NcsSchema.Advert -> dbHelper.advertQueries.selectAll(advertMapper)
            NcsSchema.InterstitialCollection -> dbHelper.interstitialQueries.selectAll(interstitialCollectionMapper)
            NcsSchema.Nodes -> dbHelper.nodesQueries.selectAll(nodesMapper)
            NcsSchema.Chases -> dbHelper.chaseQueries.selectAll(chasesMapper)
            NcsSchema.Currency -> dbHelper.currencyQueries.selectAll(currencyMapper)
            NcsSchema.Trophy -> dbHelper.trophyQueries.selectAll(trophyMapper)
            NcsSchema.Episode -> dbHelper.episodeQueries.selectAll(episodeListMapper)
            NcsSchema.Race -> dbHelper.raceQueries.selectAll(raceMapper)
            NcsSchema.Conversations -> dbHelper.conversationQueries.selectAll(conversationMapper)
            NcsSchema.Activity -> dbHelper.activityQueries.selectAll(activityMapper)
            NcsSchema.Unknown -> throw IllegalArgumentException("Unknown Document Schema for schema: $schema")
        }
    }

    /**
     * Returns only raw URI strings, with no mapper, so loading all IDs reads no document bodies.
     */
    private fun queryAllIds(schema: NcsSchema): Query<String> {
        return when (schema) {
            NcsSchema.Brand -> dbHelper.brandQueries.selectAllIds()
            NcsSchema.News -> dbHelper.newsQueries.selectAllIds()
            NcsSchema.Collection -> dbHelper.collectionQueries.selectAllIds()
            NcsSchema.Screen -> dbHelper.screenQueries.selectAllIds()
            NcsSchema.Supply -> dbHelper.supplyQueries.selectAllIds()
            NcsSchema.Artefact -> dbHelper.artefactQueries.selectAllIds()
            NcsSchema.ItemFrequencyTable -> dbHelper.itemFrequencyTableQueries.selectAllIds()
            NcsSchema.Structure -> dbHelper.structureQueries.selectAllIds()
            NcsSchema.TrainingPlan -> dbHelper.trainingPlanQueries.selectAllIds()
            NcsSchema.TrainingPlanCollection -> dbHelper.trainingPlanCollectionQueries.selectAllIds()
            NcsSchema.Achievement -> dbHelper.achievementQueries.selectAllIds()
            NcsSchema.Exercise -> dbHelper.exerciseQueries.selectAllIds()
            NcsSchema.Advert -> dbHelper.advertQueries.selectAllIds()
            NcsSchema.InterstitialCollection -> dbHelper.interstitialQueries.selectAllIds()
            NcsSchema.Nodes -> dbHelper.nodesQueries.selectAllIds()
            NcsSchema.Chases -> dbHelper.chaseQueries.selectAllIds()
            NcsSchema.Currency -> dbHelper.currencyQueries.selectAllIds()
            NcsSchema.Trophy -> dbHelper.trophyQueries.selectAllIds()
            NcsSchema.Episode -> dbHelper.episodeQueries.selectAllIds()
            NcsSchema.Race -> dbHelper.raceQueries.selectAllIds()
            NcsSchema.Conversations -> dbHelper.conversationQueries.selectAllIds()
            NcsSchema.Activity -> dbHelper.activityQueries.selectAllIds()
            NcsSchema.Unknown -> throw IllegalArgumentException("Unknown Document Schema for schema: $schema")
        }
    }

    override suspend fun selectAllSuspending(schema: NcsSchema): List<NcsDocument> {
        if (schema == NcsSchema.Unknown) throw IllegalArgumentException("Unknown Document Schema: $schema")
        return withContext(dbHelper.readDispatcher) {
            // Loads every row of the schema's table into memory at once.
            queryAll(schema).executeAsList()
        }
    }

    override suspend fun selectAllIdsSuspending(schema: NcsSchema): Set<Identifier.NcsDocument> {
        if (schema == NcsSchema.Unknown) throw IllegalArgumentException("Unknown Document Schema: $schema")
        return withContext(dbHelper.readDispatcher) {
            // Each URI is wrapped as an Identifier.NcsDocument; toSet drops duplicate identifiers.
            queryAllIds(schema).executeAsList().map { Identifier.NcsDocument(it) }.toSet()
        }
    }

    //region Episodes

    override fun selectEpisodeListItem(identifier: Identifier.NcsDocument): Flow<NcsEpisodeListItem?> {
        // Unlike select, there is no flowOn here, so the notification flow runs in the collector's
        // context and only the query itself runs on readDispatcher.
        return dbHelper.episodeQueries
            .selectListUri(identifier.uri, episodeListMapper)
            .toFlow()
            .mapToOneOrNull(dbHelper.readDispatcher)
            .distinctUntilChanged()
    }

    override suspend fun selectEpisodeListItemSuspending(identifier: Identifier.NcsDocument): NcsEpisodeListItem? {
        return withContext(dbHelper.readDispatcher) {
            // The list-shaped episode row is read once; null if no episode has this URI.
            dbHelper.episodeQueries
                .selectListUri(identifier.uri, episodeListMapper)
                .executeAsOneOrNull()
        }
    }

    suspend fun selectEpisodeListItemsSuspending(identifiers: Collection<Identifier.NcsDocument>, language: NcsLanguage): List<NcsEpisodeListItem> {
        val unsortedResults = withContext(dbHelper.readDispatcher) {
            // The identifiers go into one query with no chunking, and the language tag is passed
            // wrapped in % on both sides. An input larger than selectInMax is not split here,
            // unlike the Flow version.
            dbHelper.episodeQueries
                .selectInLanguage(identifiers.map { it.uri }.toSet(), "%${language.tag}%", episodeListMapper)
                .executeAsList()
        }
        // The sort is keyed by Identifier rather than URI, so it relies on Identifier equality;
        // input order sets the result order and unmatched items sort first.
        val identifierIndexMap = identifiers.withIndex().associate { it.value to it.index }
        return unsortedResults.sortedWith(compareBy { identifierIndexMap[it.identifier] })
    }

    fun selectEpisodeListItems(identifiers: Collection<Identifier.NcsDocument>, language: NcsLanguage): Flow<List<NcsEpisodeListItem>> {
        // toSet removes duplicates and keeps first-seen order, so [a, b, a] becomes {a, b}, and
        // the later index map places a at 0 and b at 1.
        val uris = identifiers.map { it.uri }.toSet()
        val flow: Flow<List<NcsEpisodeListItem>> = run {
            when (uris.size) {
                // An empty set emits one empty list at once and never touches the database.
                0 -> flowOf(emptyList())
                in 1..selectInMax -> dbHelper.episodeQueries
                    .selectInLanguage(uris, "%${language.tag}%", episodeListMapper)
                    .toFlow()
                    .flowOn(dbHelper.readDispatcher)
                    .mapToList(dbHelper.mapDispatcher)
                    .distinctUntilChanged()

                else -> {
                    // Same chunk-and-combine pattern as selectInUris: no output until every chunk
                    // has emitted, then one merged list on each change.
                    combine(uris.chunked(selectInMax) { chunk ->
                        dbHelper.episodeQueries
                            .selectInLanguage(chunk.toSet(), "%${language.tag}%", episodeListMapper)
                            .toFlow()
                            .flowOn(dbHelper.readDispatcher)
                            .mapToList(dbHelper.mapDispatcher)
                            .distinctUntilChanged()
                    }) { results -> results.toList().flatten() }
                }
            }
        }

        // ensure same order as the given identifier set
        return flow.map { items ->
            val uriIndexMap = uris.withIndex().associate { it.value to it.index }
            // The index map is rebuilt on every emission from the deduplicated set, and the sort
            // is stable, so equal keys keep database order.
            items.sortedWith(compareBy { uriIndexMap[it.identifier.uri] })
        }
    }

    override fun selectFullEpisodesIn(identifiers: Collection<Identifier.NcsDocument>): Flow<List<NcsEpisode>> {
        // Duplicates are removed before chunking, so each URI is queried at most once across all
        // chunks.
        val uris = identifiers.map { it.uri }.toSet()
        val flow: Flow<List<NcsEpisode>> = run {
            when (uris.size) {
                // Without this branch, an empty set would give combine no flows to wait on.
                0 -> flowOf(emptyList())
                in 1..selectInMax -> dbHelper.episodeQueries
                    .selectEpisodeIn(uris, episodeMapper)
                    .toFlow()
                    .flowOn(dbHelper.readDispatcher)
                    .mapToList(dbHelper.mapDispatcher)
                    .distinctUntilChanged()

                else -> {
                    // Full episode rows use episodeMapper; each chunk is a separate live query
                    // combined as in the other multi reads.
                    combine(uris.chunked(selectInMax) { chunk ->
                        dbHelper.episodeQueries
                            .selectEpisodeIn(chunk.toSet(), episodeMapper)
                            .toFlow()
                            .flowOn(dbHelper.readDispatcher)
                            .mapToList(dbHelper.mapDispatcher)
                            .distinctUntilChanged()
                    }) { results -> results.toList().flatten() }
                }
            }
        }

        // ensure same order as the given identifier set
        return flow.map { episodes ->
            val uriIndexMap = uris.withIndex().associate { it.value to it.index }
            // Re-sorts into the first-seen order of the deduplicated URIs; rows with a URI not in
            // the map sort first.
            episodes.sortedWith(compareBy { uriIndexMap[it.identifier.uri] })
        }
    }

    override suspend fun selectFullEpisodesInSuspending(identifiers: Collection<Identifier.NcsDocument>): List<NcsEpisode> {
        // An empty input returns before touching the database.
        if (identifiers.isEmpty()) return emptyList()
        // All URIs go into one selectEpisodeIn query, with no chunking.
        val unsortedResults = withContext(dbHelper.readDispatcher) {
            dbHelper.episodeQueries
                .selectEpisodeIn(identifiers.map { it.uri }.toSet(), episodeMapper)
                .executeAsList()
        }
        val identifierIndexMap = identifiers.withIndex().associate { it.value to it.index }
        // Sorted by Identifier position in the original collection; for a repeated identifier,
        // associate keeps its last index.
        return unsortedResults.sortedWith(compareBy { identifierIndexMap[it.identifier] })
    }
    //endregion


    //region Downloads
    fun selectEpisodeIdDownloadedWithFileSize(language: NcsLanguage = defaultLanguage): Flow<List<NcsEpisodeDownload>> =
        dbHelper.assetQueries
            .selectDownloadedWithFileSizeByParentLanguage(language.tag)
            .toFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToList(dbHelper.mapDispatcher)
            .distinctUntilChanged()
            .map { rows ->
                groupedMapToObjects(rows.groupBy({ it.episodeUri }, { it.downloadState to (it.SUM ?: 0L) }))
            }

    /**
     * Covers asset rows for every language and groups them by episode URI. An episode with no
     * asset rows produces no entry, so absent episodes are missing from the list rather than
     * reported with -1.
     */
    fun selectEpisodeIdDownloadedWithFileSize(): Flow<List<NcsEpisodeDownload>> =
        dbHelper.assetQueries
            .selectDownloadedWithFileSize()
            .toFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToList(dbHelper.mapDispatcher)
            .distinctUntilChanged()
            .map { rows ->
                groupedMapToObjects(rows.groupBy({ it.episodeUri }, { it.downloadState to (it.SUM ?: 0L) }))
            }

    /**
     * Live totals for one episode in one language; while it has no asset rows, each emission
     * reports remaining -1 through dlListToObj.
     */
    fun selectDownloadedWithFileSize(episodeIdentifier: Identifier.NcsDocument, language: NcsLanguage): Flow<NcsEpisodeDownload> =
        dbHelper.assetQueries
            .selectDownloadedWithFileSizeByParentUri(episodeIdentifier.uri, language.tag)
            .toFlow()
            .flowOn(dbHelper.readDispatcher)
            .mapToList(dbHelper.mapDispatcher)
            .distinctUntilChanged()
            .map { assetList -> dlListToObj(episodeIdentifier, assetList) }

    suspend fun selectDownloadedWithFileSizeSuspending(episodeIdentifier: Identifier.NcsDocument, language: NcsLanguage): NcsEpisodeDownload =
        withContext(dbHelper.readDispatcher) {
            // Same query as the Flow version, read once on readDispatcher.
            val assetList = dbHelper.assetQueries
                .selectDownloadedWithFileSizeByParentUri(episodeIdentifier.uri, language.tag)
                .executeAsList()
            dlListToObj(episodeIdentifier, assetList)
        }


    /**
     * An empty input returns a flow with one empty list, so no query is built with an empty IN
     * set.
     */
    fun selectDownloadedWithFileSizeIn(
        episodeIdentifiers: Collection<Identifier.NcsDocument>,
        language: NcsLanguage
    ): Flow<List<NcsEpisodeDownload>> =
        if (episodeIdentifiers.isEmpty()) flowOf(emptyList())
        else selectDownloadedWithFileSizeInUris(episodeIdentifiers.map { it.uri }, language)

    private fun selectDownloadedWithFileSizeInUris(
        episodeUris: Collection<String>,
        language: NcsLanguage
    ): Flow<List<NcsEpisodeDownload>> {
        // No flowOn in this function: notifications run in the collector's context and only the
        // query runs on readDispatcher. The results are not re-sorted into input order.
        val sourceFlow: Flow<List<SelectDownloadedWithFileSizeInParentUri>> = when (episodeUris.size) {
            0 -> flowOf(emptyList())
            in 1..selectInMax -> dbHelper.assetQueries
                .selectDownloadedWithFileSizeInParentUri(episodeUris, language.tag)
                .toFlow()
                .mapToList(dbHelper.readDispatcher)
                .distinctUntilChanged()

            else -> {
                // Each URI falls into exactly one chunk, so all rows of an episode come from the
                // same chunk before grouping.
                combine(
                    episodeUris.chunked(selectInMax) { uris ->
                        dbHelper.assetQueries
                            .selectDownloadedWithFileSizeInParentUri(uris, language.tag)
                            .toFlow()
                            .mapToList(dbHelper.readDispatcher)
                            .distinctUntilChanged()
                    }
                ) { results -> results.toList().flatten() }
            }
        }

        // Grouping happens after merging, so an episode's rows are summed together no matter which
        // chunk returned them. Episodes with no rows are left out, not given a -1 remainder.
        return sourceFlow.map { rows ->
            groupedMapToObjects(rows.groupBy({ it.episodeUri }, { it.downloadState to (it.SUM ?: 0L) }))
        }
    }

    suspend fun selectDownloadedWithFileSizeInSuspending(
        episodeIdentifiers: Collection<Identifier.NcsDocument>,
        language: NcsLanguage
    ): List<NcsEpisodeDownload> {
        // An empty input returns before switching dispatchers.
        if (episodeIdentifiers.isEmpty()) return emptyList()
        return withContext(dbHelper.readDispatcher) {
            // Chunks run one after another on readDispatcher and their rows are joined before
            // grouping.
            val rows = episodeIdentifiers.map { it.uri }.chunked(selectInMax).flatMap { uris ->
                dbHelper.assetQueries
                    .selectDownloadedWithFileSizeInParentUri(uris, language.tag)
                    .executeAsList()
            }
            // Output order follows the first row of each episode, not the order of
            // episodeIdentifiers.
            groupedMapToObjects(rows.groupBy({ it.episodeUri }, { it.downloadState to (it.SUM ?: 0L) }))
        }
    }
    //endregion

}
