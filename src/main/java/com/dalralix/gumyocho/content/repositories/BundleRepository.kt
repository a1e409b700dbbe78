/*
 * Keeps the local content database in step with content bundles received as DTOs. bundleHasChanged
 * compares the hash on the latest stored bundle record with the incoming bundle's hash.
 * updateDBContent then applies the bundle: a full bundle clears existing content, while a patch
 * deletes the listed documents schema by schema. In both cases it writes the bundle record and
 * every created or updated document and asset inside one transaction. Asset files marked for
 * deletion are removed through the asset repository before that transaction opens.
 * contentHashesMatchBundle can later rebuild a hash from the stored rows and check it against the
 * bundle's hash.
 */
package com.dalralix.gumyocho.content.repositories

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.db.QueryResult
import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.mappers.insert
import com.dalralix.gumyocho.content.ncs.mappers.toRecord
import com.dalralix.gumyocho.content.ncs.network.transport.NcsAchievementDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsActivityDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsAdvertDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsArtefactDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBrandDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsChasesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCollectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsConversationsDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCurrencyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsEpisodeDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsExercisesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsInterstitialCollectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsItemFrequencyTableDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNewsDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsRacesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsScreenDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsStructureDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsSupplyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrainingPlanCollectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrainingPlanDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrophyDTO
import com.dalralix.gumyocho.contentstore.db.BundleRecord
import com.dalralix.gumyocho.contentstore.selectInMax
import com.dalralix.gumyocho.core.HashUtil
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsSchema
import io.ktor.utils.io.core.toByteArray
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin supplies all four dependencies lazily through `by inject()`, so each one is resolved on
 * first use rather than when the class is constructed.
 */
class BundleRepository : HasDataStore, KoinComponent {

    /**
     * Overrides the helper required by HasDataStore. It gives access to every query group and to
     * the read, write and map dispatchers used below.
     */
    override val dbHelper: ContentDataStoreHelper by inject()
    private val log by injectLogger("BundleRepository")
    private val dispatchProvider: DispatchProvider by inject()
    /**
     * Used only to remove asset files before the database transaction in updateDBContent.
     */
    private val assetRepository: AssetRepository by inject()

    /**
     * Emits the latest bundle record and emits again whenever the query is notified of a change.
     * flowOn moves the query work upstream of it onto the read dispatcher. mapToOneOrNull turns an
     * empty result into null. distinctUntilChanged drops an emission equal to the previous one, so
     * observers only see a new value when the stored record actually differs.
     */
    fun getBundleFlow(): Flow<BundleRecord?> = dbHelper.bundleQueries
        .selectLatest()
        .asFlow()
        .flowOn(dbHelper.readDispatcher)
        .mapToOneOrNull(dbHelper.mapDispatcher)
        .distinctUntilChanged()

    /**
     * One-shot read of the same latest-record query used by getBundleFlow. Returns null when no
     * bundle has been stored yet.
     */
    internal suspend fun getBundle(): BundleRecord? =
        withContext(dbHelper.readDispatcher){
            dbHelper.bundleQueries.selectLatest().executeAsOneOrNull()
        }

    /**
     * Clears stored content on the write dispatcher. It calls deleteAllContent, whereas a full
     * bundle in updateDBContent calls deleteContent.
     */
    internal suspend fun deleteAllDBContent() {
        withContext(dbHelper.writeDispatcher) {
            dbHelper.deleteAllContent()
        }
    }

    /**
     * Returns true when nothing is stored, so a first install always counts as changed. Otherwise
     * only the hash strings are compared: a local "abc" against an incoming "abc" gives false, and
     * anything else gives true. Sequence numbers and dates play no part in the decision.
     */
    internal suspend fun bundleHasChanged(ncsBundle: NcsBundleDTO): Boolean {
        val localBundle = withContext(dbHelper.readDispatcher) {
            dbHelper.bundleQueries
                .selectLatest()
                .executeAsOneOrNull()
        } ?: return true
        log.d("local hash: ${localBundle.hash}, ncs hash: ${ncsBundle.versionInfo.bundleHash}")

        return localBundle.hash != ncsBundle.versionInfo.bundleHash
    }

    /**
     * Result handed back to the caller of updateDBContent. missionContentDidChange is true for a
     * full bundle, for a patch that deletes any Episode document, and for any Episode document
     * inserted. assetIdsForDeletion holds the raw asset ids from the bundle's delete list.
     */
    data class UpdateResult(
        val missionContentDidChange: Boolean,
        val assetIdsForDeletion: Set<String>
    )

    internal suspend fun updateDBContent(bundle: NcsBundleDTO): UpdateResult {
        /**
         * Converted up front so that the hash, date and sequence numbers written inside the
         * transaction come from this bundle.
         */
        val newBundleRecord = bundle.toRecord()

        /**
         * Created and updated documents are handled the same way: both lists are inserted by the
         * loop below, in create-then-update order.
         */
        val documents = bundle.documents.create + bundle.documents.update

        // If a document is marked for deletion than update the documents list to delete all matching records.
        val deleteDocumentIds =
            if (!bundle.isPatch) emptyList() else bundle.documents.delete.map { Identifier.NcsDocument(it) }

        // Episode audio assets get the episode as parent and the language taken from the file extension
        val assets = documents.flatMap { document ->
            when (document.schema) {
                // Only Episode documents are rewritten; assets of every other schema pass through
                // unchanged.
                NcsSchema.Episode.ncsName -> (document.assets).map {
                    // Only audio assets get a parent. Other media on an episode keep whatever
                    // parentUri they arrived with.
                    if (it.media == "audio") {
                        // The tag is the text after the last dot in the path. "intro.en" yields
                        // "en". A path without a dot yields the whole path as the candidate tag. A
                        // null path, or a tag exactForTag cannot match, leaves parentLanguage
                        // null.
                        val language = it.path?.split(".")?.lastOrNull()?.let { extension ->
                            NcsLanguage.exactForTag(extension)
                        }
                        // A copy is returned, so the DTO inside the bundle keeps its original
                        // fields.
                        return@map it.copy(
                            parentUri = document.uri,
                            parentLanguage = language?.tag
                        )
                    }
                    return@map it
                }
                else -> document.assets
            }
        }

        /**
         * Captured by the transaction lambda and read after it returns, so it must stay a var
         * declared outside the block.
         */
        var missionContentDidChange = false
        /**
         * Turned into a set so a duplicated id is deleted once and reported once.
         */
        val deleteAssetIds: Set<String> = bundle.assets.delete.toSet()
        if (deleteAssetIds.isNotEmpty()) {
            // Runs before and outside the transaction below, as a separate suspend step.
            assetRepository.deleteAssetFiles(deleteAssetIds.map { Identifier.NcsAsset(it) })
        }

        /**
         * Everything from here to the last asset insert runs as one unit. The order inside is:
         * asset deletions, content or document deletions, bundle record, documents, assets.
         */
        dbHelper.doInTransaction {

            deleteAssetIds.takeIf {
                it.isNotEmpty()
            }?.let {
                // Splits the ids into batches of at most selectInMax per delete statement. With a
                // limit of 500, 1,200 ids would run as three deletes of 500, 500 and 200.
                it.chunked(selectInMax).forEach { ids ->
                    dbHelper.assetQueries.deleteRecords(ids)
                }
            }

            // A full bundle replaces everything, so mission content is always reported as changed.
            // The per-document delete list is not used in this case, since deleteDocumentIds is
            // empty here.
            if (!bundle.isPatch) {
                missionContentDidChange = true
                dbHelper.deleteContent()
            } else {
                // For a patch, the old bundle record is removed so that the record inserted below
                // is the only one selectLatest can return.
                dbHelper.bundleQueries.deleteAll()
                // Grouping gives one deleteRecords call per schema, each carrying all uris for
                // that schema. This group is not split into batches the way the asset ids above
                // are.
                val documentsGroupedBySchema = deleteDocumentIds.groupBy { it.schema }
                // Each branch maps the identifiers to their uri and deletes from the query group
                // that matches the schema.
                documentsGroupedBySchema.forEach { (schema, deletingNCSObjects) ->
                        when (schema) {
                            NcsSchema.News -> {
                                dbHelper.newsQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Collection -> {
                                dbHelper.collectionQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Screen -> {
                                dbHelper.screenQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Supply -> {
                                dbHelper.supplyQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Artefact -> {
                                dbHelper.artefactQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.ItemFrequencyTable -> {
                                dbHelper.itemFrequencyTableQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Structure -> {
                                dbHelper.structureQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.TrainingPlan -> {
                                dbHelper.trainingPlanQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.TrainingPlanCollection -> {
                                dbHelper.trainingPlanCollectionQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )

                            }
                            NcsSchema.Episode -> {
                                dbHelper.episodeQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Achievement -> {
                                dbHelper.achievementQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Exercise -> {
                                dbHelper.exerciseQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Advert -> {
                                dbHelper.advertQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.InterstitialCollection -> {
                                dbHelper.interstitialQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Nodes -> {
                                dbHelper.nodesQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Chases -> {
                                dbHelper.chaseQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Currency -> {
                                dbHelper.currencyQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Trophy -> {
                                dbHelper.trophyQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Brand -> {
                                dbHelper.brandQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Race -> {
                                dbHelper.raceQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Conversations -> {
                                dbHelper.conversationQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            NcsSchema.Activity -> {
                                dbHelper.activityQueries.deleteRecords(
                                    deletingNCSObjects.map {
                                        it.uri
                                    }
                                )
                            }
                            // Identifiers whose schema is not recognised are only logged; no table
                            // is touched.
                            NcsSchema.Unknown -> {
                                log.w("Unknown entries: $deletingNCSObjects")
                            }
                        }
                }
                // In the patch branch the flag is still false at this point, so it becomes true
                // exactly when at least one Episode document was deleted.
                missionContentDidChange = missionContentDidChange || documentsGroupedBySchema.containsKey(NcsSchema.Episode)
            }


            // Written before the documents. A document error rolls the transaction back, so this
            // record and its new hash are committed only with every document.
            dbHelper.bundleQueries.insertRecord(
                hash = newBundleRecord.hash,
                date_millis = newBundleRecord.date_millis,
                sequence_number = newBundleRecord.sequence_number,
                patches_sequence_number = newBundleRecord.patches_sequence_number
            )

            // A failing document insert is logged and ends the update: the transaction rolls back
            try {
                // An exception here stops the loop and is thrown on after logging, so no part of
                // this update is committed.
                documents.forEach { document ->
                    val schema = NcsSchema.forName(document.schema)
                    // The schema name picks the branch, and a safe cast picks the DTO type. A
                    // document whose class does not match its schema becomes null and is skipped
                    // without any log entry.
                    when (schema) {
                        // Each branch hands the typed DTO to the matching dbHelper.insert overload
                        // from the mappers package.
                        NcsSchema.News -> (document as? NcsNewsDTO)?.let {
                            dbHelper.insert(
                                it
                            )
                        }
                        NcsSchema.Collection -> (document as? NcsCollectionDTO)?.let {
                            dbHelper.insert(
                                it
                            )
                        }
                        NcsSchema.Screen -> (document as? NcsScreenDTO)?.let {
                            dbHelper.insert(
                                it
                            )
                        }
                        NcsSchema.Supply -> (document as? NcsSupplyDTO)?.let {
                            dbHelper.insert(
                                it
                            )
                        }
                        NcsSchema.Artefact -> (document as? NcsArtefactDTO)?.let {
                            dbHelper.insert(
                                it
                            )
                        }
                        // The remaining branches follow the same pattern as the ones above: cast
                        // the document, then insert it.
                        NcsSchema.ItemFrequencyTable -> (document as? NcsItemFrequencyTableDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Structure -> (document as? NcsStructureDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.TrainingPlan -> (document as? NcsTrainingPlanDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.TrainingPlanCollection -> (document as? NcsTrainingPlanCollectionDTO)?.let {
                            dbHelper.insert(it)
                        }
                        // Only Episode inserts raise the flag; no other schema affects
                        // missionContentDidChange here.
                        NcsSchema.Episode -> (document as? NcsEpisodeDTO)?.let {
                            // Set before the insert; an insert that throws ends the update
                            // with no result.
                            missionContentDidChange = true
                            dbHelper.insert(it)
                        }
                        NcsSchema.Achievement -> (document as? NcsAchievementDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Exercise -> (document as? NcsExercisesDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Advert -> (document as? NcsAdvertDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.InterstitialCollection -> (document as? NcsInterstitialCollectionDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Nodes -> (document as? NcsNodesDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Chases -> (document as? NcsChasesDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Currency -> (document as? NcsCurrencyDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Trophy -> (document as? NcsTrophyDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Brand -> (document as? NcsBrandDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Race -> (document as? NcsRacesDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Conversations -> (document as? NcsConversationsDTO)?.let {
                            dbHelper.insert(it)
                        }
                        NcsSchema.Activity -> (document as? NcsActivityDTO)?.let {
                            dbHelper.insert(it)
                        }

                        // An unrecognised schema is logged with its uri and skipped. Unlike an
                        // insert failure, it does not end the update.
                        NcsSchema.Unknown -> {
                            log.w("Unknown document: ${document.uri}")
                        }
                    }
                }
            } catch (error: Throwable) {
                // Logs the error, then rethrows it, so the caller receives the original exception.
                log.e(error) { "Error during document insertion" }
                throw error
            }

            // Assets with media "unknown" get no asset record and no episode link.
            assets.forEach { asset ->

                if (asset.media != "unknown") {
                    // Assets are inserted only after all documents have been inserted, in the
                    // order of the documents they came from.
                    dbHelper.insert(asset)

                    // If the asset belongs to an episode - keep track of which asset goes with which episode
                    asset.parentUri?.let { refId ->
                        dbHelper.episodeAssetQueries.insertRecord(refId, asset.ref)
                    }
                } else {
                    // Logs the whole asset DTO, then moves on to the next asset.
                    log.w { "Stripping asset with unknown media type: $asset" }
                }
            }
        }

        /**
         * missionContentDidChange is read after the transaction block has finished.
         * assetIdsForDeletion repeats the ids whose files and records have already been deleted
         * above.
         */
        return UpdateResult(
            missionContentDidChange = missionContentDidChange,
            assetIdsForDeletion = deleteAssetIds
        )
    }

    /**
     * Rebuilds a hash from the stored rows and compares it with the given bundle hash. Any
     * failure, whether in reading or in hashing, results in false rather than an exception.
     */
    internal suspend fun contentHashesMatchBundle(bundleHash: String): Boolean {
        // The outer context is the default dispatcher. The database read switches to the read
        // dispatcher and comes back for hashing.
        return withContext(dispatchProvider.default) {
            try {
                val bundleString = withContext(dbHelper.readDispatcher) {
                    // Reads the first column of every row returned by selectAllForHashing. The
                    // query's row order defines the hash, so changing that order changes the
                    // result.
                    dbHelper.bundleQueries.selectAllForHashing().execute { cursor ->
                        val bundleStringBuilder = StringBuilder()
                        while (cursor.next().value) {
                            // Values are concatenated with no separator: rows "ab" and "c" give
                            // the same string as "a" and "bc".
                            bundleStringBuilder.append(cursor.getString(0))
                        }
                        // Wrapped as QueryResult.Value because execute expects a QueryResult; it
                        // is unwrapped through .value below.
                        QueryResult.Value(bundleStringBuilder.toString())
                    }
                }
                // A hashing failure is logged and turned into null. Null never equals the non-null
                // bundleHash, so the method returns false.
                val localHash = try {
                    // The concatenated string is encoded with ktor's toByteArray, which defaults
                    // to UTF-8, and then passed to HashUtil.sha1String.
                    HashUtil.sha1String(bundleString.value.toByteArray())
                } catch (ex: Throwable) {
                    log.e(ex) { "Hashing error" }
                    null
                }
                // A plain string comparison, so the local hash and bundleHash must use the same
                // text form, including letter case.
                val match = localHash == bundleHash
                // A mismatch is logged with both values; the boolean result is returned either
                // way.
                if (!match) {
                    log.e("Bundle hashes don't match mine:[$localHash] theirs:[$bundleHash]")
                }
                match
            } catch (throwable: Throwable) {
                // This catch also covers errors from the database read, turning them into false.
                log.e("Error when validating hashes against the bundle hash ($bundleHash): ${throwable.printStackTrace()}", throwable)
                false
            }
        }
    }
}
