/*
 * Wraps one SQLDelight SqlDriver and the database built from it, giving callers a query object for
 * each content table plus dispatchers for reads, writes and mapping. Writes go through
 * transactionWithContext on writeDispatcher, which normally allows only one coroutine at a time,
 * so doInTransaction and deleteAllContent run one after another. deleteContent clears every table
 * in turn but opens no transaction itself; deleteAllContent wraps it in one, so the wipe commits
 * or rolls back as a whole. Every query getter reads from dbRef, so all of them share the one
 * driver that close shuts.
 */
package com.dalralix.gumyocho.content

import app.cash.sqldelight.db.SqlDriver
import com.dalralix.gumyocho.contentstore.getDatabase
import com.dalralix.gumyocho.contentstore.db.AchievementRecordQueries
import com.dalralix.gumyocho.contentstore.db.ActivityRecordQueries
import com.dalralix.gumyocho.contentstore.db.AdvertRecordQueries
import com.dalralix.gumyocho.contentstore.db.ArtefactRecordQueries
import com.dalralix.gumyocho.contentstore.db.AssetRecordQueries
import com.dalralix.gumyocho.contentstore.db.BrandRecordQueries
import com.dalralix.gumyocho.contentstore.db.BundleRecordQueries
import com.dalralix.gumyocho.contentstore.db.ChaseRecordQueries
import com.dalralix.gumyocho.contentstore.db.CollectionRecordQueries
import com.dalralix.gumyocho.contentstore.db.ConversationRecordQueries
import com.dalralix.gumyocho.contentstore.db.CurrencyRecordQueries
import com.dalralix.gumyocho.contentstore.db.EpisodeAssetRecordQueries
import com.dalralix.gumyocho.contentstore.db.EpisodeRecordQueries
import com.dalralix.gumyocho.contentstore.db.ExerciseRecordQueries
import com.dalralix.gumyocho.contentstore.db.GumyochoDB
import com.dalralix.gumyocho.contentstore.db.InterstitialCollectionRecordQueries
import com.dalralix.gumyocho.contentstore.db.ItemFrequencyTableRecordQueries
import com.dalralix.gumyocho.contentstore.db.NewsRecordQueries
import com.dalralix.gumyocho.contentstore.db.NodesRecordQueries
import com.dalralix.gumyocho.contentstore.db.RaceRecordQueries
import com.dalralix.gumyocho.contentstore.db.ScreenRecordQueries
import com.dalralix.gumyocho.contentstore.db.StructureRecordQueries
import com.dalralix.gumyocho.contentstore.db.SupplyRecordQueries
import com.dalralix.gumyocho.contentstore.db.TrainingPlanCollectionRecordQueries
import com.dalralix.gumyocho.contentstore.db.TrainingPlanRecordQueries
import com.dalralix.gumyocho.contentstore.db.TrophyRecordQueries
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

class ContentDataStoreHelper(
    private val sqlDriver: SqlDriver,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Built once when the helper is constructed; every query getter and transaction below uses
     * this instance.
     */
    val dbRef: GumyochoDB = getDatabase(sqlDriver)

    // Writes run one at a time, except on Unconfined which cannot be limited
    @OptIn(ExperimentalCoroutinesApi::class)
    val writeDispatcher: CoroutineDispatcher = if (dispatcher == Dispatchers.Unconfined) dispatcher else dispatcher.limitedParallelism(1)

    /**
     * Reads and mapping use the unrestricted dispatcher, so this class does not queue them behind
     * writes or behind each other.
     */
    val readDispatcher: CoroutineDispatcher = dispatcher
    val mapDispatcher: CoroutineDispatcher = dispatcher

    /**
     * Each getter returns the matching property of dbRef on every access, so all callers work
     * against the same database and driver.
     */
    val newsQueries: NewsRecordQueries
        get() = dbRef.newsRecordQueries

    val bundleQueries: BundleRecordQueries
        get() = dbRef.bundleRecordQueries

    val assetQueries: AssetRecordQueries
        get() = dbRef.assetRecordQueries

    val collectionQueries: CollectionRecordQueries
        get() = dbRef.collectionRecordQueries

    val screenQueries: ScreenRecordQueries
        get() = dbRef.screenRecordQueries

    val supplyQueries: SupplyRecordQueries
        get() = dbRef.supplyRecordQueries

    val artefactQueries: ArtefactRecordQueries
        get() = dbRef.artefactRecordQueries

    val brandQueries: BrandRecordQueries
        get() = dbRef.brandRecordQueries

    val itemFrequencyTableQueries: ItemFrequencyTableRecordQueries
        get() = dbRef.itemFrequencyTableRecordQueries

    val raceQueries: RaceRecordQueries
        get() = dbRef.raceRecordQueries

    val episodeQueries: EpisodeRecordQueries
        get() = dbRef.episodeRecordQueries

    val structureQueries: StructureRecordQueries
        get() = dbRef.structureRecordQueries

    val trainingPlanQueries: TrainingPlanRecordQueries
        get() = dbRef.trainingPlanRecordQueries

    val trainingPlanCollectionQueries: TrainingPlanCollectionRecordQueries
        get() = dbRef.trainingPlanCollectionRecordQueries

    val exerciseQueries: ExerciseRecordQueries
        get() = dbRef.exerciseRecordQueries

    val achievementQueries: AchievementRecordQueries
        get() = dbRef.achievementRecordQueries

    val advertQueries: AdvertRecordQueries
        get() = dbRef.advertRecordQueries

    val interstitialQueries: InterstitialCollectionRecordQueries
        get() = dbRef.interstitialCollectionRecordQueries

    val episodeAssetQueries: EpisodeAssetRecordQueries
        get() = dbRef.episodeAssetRecordQueries

    val nodesQueries: NodesRecordQueries
        get() = dbRef.nodesRecordQueries

    val chaseQueries: ChaseRecordQueries
        get() = dbRef.chaseRecordQueries

    val currencyQueries: CurrencyRecordQueries
        get() = dbRef.currencyRecordQueries

    val trophyQueries: TrophyRecordQueries
        get() = dbRef.trophyRecordQueries

    val conversationQueries: ConversationRecordQueries
        get() = dbRef.conversationRecordQueries

    val activityQueries: ActivityRecordQueries
        get() = dbRef.activityRecordQueries

    /**
     * Closes the driver under dbRef, which every query object from this helper uses, so call it
     * only once no more queries or transactions will run.
     */
    fun close() = sqlDriver.close()

    /**
     * The action is a plain function, not a suspend one, so its database work runs synchronously
     * inside the transaction on writeDispatcher; if it throws, the transaction rolls back and the
     * exception reaches the caller.
     */
    suspend fun doInTransaction(action: () -> Unit) =
        dbRef.transactionWithContext(writeDispatcher) {
            action()
        }

    /**
     * Serialised with other writes on writeDispatcher, so no other write from this helper can
     * interleave with the partly cleared tables.
     */
    suspend fun deleteAllContent() =
        dbRef.transactionWithContext(writeDispatcher) {
            deleteContent()
        }

    /** Marks every asset not downloaded (their files are gone); the asset rows, which the next downloads need, stay. */
    fun deleteAllAssetRecords() = assetQueries.resetDownloadedStatus()

    /**
     * Runs on the caller's thread, outside writeDispatcher and outside any transaction unless the
     * caller already holds one; the zero parameter count means the command cannot use bind
     * arguments, and the null identifier gives the driver no key for caching the statement.
     */
    fun executeRawSql(command: String) {
        sqlDriver.execute(null, command, 0)
    }

    /**
     * Has no transaction of its own: called directly, each table's delete commits separately and a
     * failure leaves the earlier tables already empty, so prefer deleteAllContent.
     */
    fun deleteContent() {
        achievementQueries.deleteAll()
        activityQueries.deleteAll()
        advertQueries.deleteAll()
        artefactQueries.deleteAll()
        assetQueries.deleteAll()
        brandQueries.deleteAll()
        bundleQueries.deleteAll()
        chaseQueries.deleteAll()
        collectionQueries.deleteAll()
        conversationQueries.deleteAll()
        currencyQueries.deleteAll()
        episodeAssetQueries.deleteAll()
        episodeQueries.deleteAll()
        exerciseQueries.deleteAll()
        interstitialQueries.deleteAll()
        itemFrequencyTableQueries.deleteAll()
        newsQueries.deleteAll()
        nodesQueries.deleteAll()
        raceQueries.deleteAll()
        screenQueries.deleteAll()
        structureQueries.deleteAll()
        supplyQueries.deleteAll()
        trainingPlanQueries.deleteAll()
        trainingPlanCollectionQueries.deleteAll()
        trophyQueries.deleteAll()
    }
}
