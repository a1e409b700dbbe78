/*
 * ContentManager builds a local data stack, a file service, a ZombiePress client and seventeen
 * content repositories, then downloads the documents manifest and syncs every repository against
 * it. manifestDownloadAndSync subscribes to manifestLoadIsFinished and then starts the download.
 * Once either download callback pushes true, startManifestSyncing runs for each manifest that
 * fileService.latestManifest emits. Each run updates collections in a fixed order, then preloads
 * bundles in merged batches. contentIsReadySubject turns true partway through a run, and
 * orderStoryMissions keeps the wrapping sort order in step with the main categories' lists and
 * sections.
 */
package com.dalralix.zombiesrunclient.content_refactor

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import android.util.Pair
import com.dalralix.coreutils.errors.AppError
import com.dalralix.react.BreadcrumbException
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiepress.client.UrlProvider
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.content_refactor.repositories.AchievementRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.AdRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.ArtefactRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.ArticleRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.ContentRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.InterstitialRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.MembershipBenefitsRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.MissionCategoriesRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.MissionListRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.MissionListSectionRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.MissionRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.MissionWrappingRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.PickupTableRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.RaceRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.StructureRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.SupplyRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.TrainingPlanCollectionRepository
import com.dalralix.zombiesrunclient.content_refactor.repositories.TrainingPlanRepository
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

class ContentManager(applicationContext: Context) {
    val applicationContext: Context
    val dataStack: DataStack
    val fileService: FileService
    /**
     * Holds the subscriptions started by preloadData, so they can be disposed together.
     */
    private var preloadDisposables: CompositeDisposable
    /**
     * Subscription to the download-then-sync pipeline, assigned by manifestDownloadAndSync.
     */
    private var syncDisposable: Disposable? = null
    /**
     * Subscription of the story ordering pipeline; orderStoryMissions disposes the old one before
     * storing the new one, so only one ordering pipeline runs at a time.
     */
    private var wrappingOrderDisposable: Disposable? = null

    /**
     * Starts false and is set true by either download callback, success or failure; the sync
     * pipeline ignores false and starts a sync on each true.
     */
    private val manifestLoadIsFinished: BehaviorProcessor<Boolean>
    /**
     * Starts false and is set true by the sync once the pickup tables are updated, before the
     * remaining collections and all merged bundle preloads have run.
     */
    internal val contentIsReadySubject: BehaviorProcessor<Boolean>

    val zombiePressClient: ZombiePressClient

    val achievementRepository: AchievementRepository
    val adRepository: AdRepository
    val artefactRepository: ArtefactRepository
    val articleRepository: ArticleRepository
    val membershipBenefitsRepository: MembershipBenefitsRepository
    val missionRepository: MissionRepository
    val missionCategoriesRepository: MissionCategoriesRepository
    val missionListRepository: MissionListRepository
    val missionListSectionRepository: MissionListSectionRepository
    val missionWrappingRepository: MissionWrappingRepository
    val pickupTableRepository: PickupTableRepository
    val raceRepository: RaceRepository
    val structureRepository: StructureRepository
    val supplyRepository: SupplyRepository

    val trainingPlanCollectionRepository: TrainingPlanCollectionRepository
    val trainingPlanRepository: TrainingPlanRepository

    val interstitialRepository: InterstitialRepository

    /**
     * The seventeen repositories in one array; its order differs from the order in which
     * startManifestSyncing updates them.
     */
    val allRepositories: Array<ContentRepository<*, *>>

    init {
        this.applicationContext = applicationContext
        this.dataStack = DataStack(applicationContext)
        this.fileService = FileService(applicationContext)

        // The press environment comes from a preferences string and falls back to the LIVE_PUBLIC
        // value when the key is absent; getEnum turns that string back into the enum passed to the
        // client.
        val preferencesForApp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val environmentString = preferencesForApp.getString("pref_debug_zombiepress_environment", UrlProvider.PRESS_ENVIRONMENTS.LIVE_PUBLIC.value)
        val pressEnv = UrlProvider.PRESS_ENVIRONMENTS.getEnum(environmentString)
        zombiePressClient = ZombiePressClient("8.6.6", pressEnv, applicationContext)

        // Both processors default to false, so a subscriber sees false until the download signals
        // or the sync reaches the ready point.
        preloadDisposables = CompositeDisposable()
        this.manifestLoadIsFinished = BehaviorProcessor.createDefault(false)
        this.contentIsReadySubject = BehaviorProcessor.createDefault(false)

        // Every repository shares the same file service, data stack and client instances built
        // just above.
        this.achievementRepository = AchievementRepository(fileService, this.dataStack, zombiePressClient)
        this.adRepository = AdRepository(fileService, this.dataStack, zombiePressClient)
        this.artefactRepository = ArtefactRepository(fileService, this.dataStack, zombiePressClient)
        this.articleRepository = ArticleRepository(fileService, this.dataStack, zombiePressClient)
        this.membershipBenefitsRepository = MembershipBenefitsRepository(fileService, this.dataStack, zombiePressClient)
        this.missionCategoriesRepository = MissionCategoriesRepository(fileService, this.dataStack, zombiePressClient)
        this.missionListRepository = MissionListRepository(fileService, this.dataStack, zombiePressClient)
        this.missionListSectionRepository = MissionListSectionRepository(fileService, this.dataStack, zombiePressClient)
        this.missionRepository = MissionRepository(fileService, this.dataStack, zombiePressClient)
        this.missionWrappingRepository = MissionWrappingRepository(fileService, this.dataStack, zombiePressClient)
        this.raceRepository = RaceRepository(fileService, this.dataStack, zombiePressClient)
        this.structureRepository = StructureRepository(fileService, this.dataStack, zombiePressClient)
        this.supplyRepository = SupplyRepository(fileService, this.dataStack, zombiePressClient)
        this.pickupTableRepository = PickupTableRepository(fileService, this.dataStack, zombiePressClient)
        this.trainingPlanCollectionRepository = TrainingPlanCollectionRepository(fileService, this.dataStack, zombiePressClient)
        this.trainingPlanRepository = TrainingPlanRepository(fileService, this.dataStack, zombiePressClient)
        this.interstitialRepository = InterstitialRepository(fileService, this.dataStack, zombiePressClient)
        allRepositories = arrayOf<ContentRepository<*, *>>(
                articleRepository,
                missionCategoriesRepository,
                trainingPlanCollectionRepository,
                trainingPlanRepository,
                this.missionRepository,
                this.missionWrappingRepository,
                this.missionListSectionRepository,
                this.missionListRepository,
                this.supplyRepository,
                this.achievementRepository,
                this.artefactRepository,
                this.pickupTableRepository,
                this.structureRepository,
                this.membershipBenefitsRepository,
                this.adRepository,
                this.interstitialRepository,
                this.raceRepository)
    }

    /**
     * The steps are chained with andThen, so they run strictly one after another and an error
     * anywhere ends the whole Completable. concatMapCompletable finishes one manifest's sync
     * before the next emitted manifest starts. orderStoryMissions is set up only after categories,
     * lists, sections, missions and wrappings are updated, because it observes those records.
     * Bundle preloading comes last, in four batches: repositories inside a batch load concurrently
     * through merge, and each batch waits for the previous one.
     */
    private fun startManifestSyncing(): Completable {
        return fileService.latestManifest()
                .observeOn(ZrSchedulers.sync())
                .concatMapCompletable { manifest: DocumentsManifest ->
                    articleRepository.updateCollection(manifest)
                            .andThen(articleRepository.preloadBundles(manifest))
                            .andThen(missionCategoriesRepository.updateCollection(manifest))
                            .andThen(trainingPlanCollectionRepository.updateCollection(manifest))
                            .andThen(trainingPlanRepository.updateCollection(manifest))
                            .andThen(missionListRepository.updateCollection(manifest))
                            .andThen(missionListSectionRepository.updateCollection(manifest))
                            .andThen(missionRepository.updateCollection(manifest))
                            .andThen(missionWrappingRepository.updateCollection(manifest))
                            .andThen(Completable.fromAction({ this.orderStoryMissions() }))
                            .andThen(adRepository.updateCollection(manifest))
                            .andThen(supplyRepository.updateCollection(manifest))
                            .andThen(artefactRepository.updateCollection(manifest))
                            .andThen(pickupTableRepository.updateCollection(manifest))
                            .andThen(Completable.fromAction { this.contentIsReadySubject.onNext(true) })
                            .andThen(membershipBenefitsRepository.updateCollection(manifest))
                            .andThen(structureRepository.updateCollection(manifest))
                            .andThen(achievementRepository.updateCollection(manifest))
                            .andThen(raceRepository.updateCollection(manifest))
                            .andThen(interstitialRepository.updateCollection(manifest))


                            .andThen(Completable.defer {
                                // First batch: training plans, mission categories, lists and
                                // sections. defer builds the merge only when the chain reaches
                                // this step, not when the chain is assembled.
                                Completable.merge(listOf(
                                    trainingPlanCollectionRepository.preloadBundles(manifest),
                                    trainingPlanRepository.preloadBundles(manifest),
                                    missionCategoriesRepository.preloadBundles(manifest),
                                    missionListRepository.preloadBundles(manifest),
                                    missionListSectionRepository.preloadBundles(manifest)
                                ))
                            })

                            .andThen(Completable.defer {
                                // Wrappings preload on their own, and only after the lists and
                                // sections batch has completed.
                                Completable.merge(listOf(
                                        missionWrappingRepository.preloadBundles(manifest)
                                ))
                            })

                            .andThen(Completable.defer {
                                // Third batch: adverts, membership benefits, supplies, artefacts
                                // and pickup tables, loaded concurrently.
                                Completable.merge(listOf(
                                        adRepository.preloadBundles(manifest),
                                        membershipBenefitsRepository.preloadBundles(manifest),
                                        supplyRepository.preloadBundles(manifest),
                                        artefactRepository.preloadBundles(manifest),
                                        pickupTableRepository.preloadBundles(manifest)
                                ))
                            })

                            .andThen(Completable.defer {
                                // Last batch: achievements, structures and races; missions and
                                // interstitials are updated above but have no preload step here.
                                Completable.merge(listOf(
                                        achievementRepository.preloadBundles(manifest),
                                        structureRepository.preloadBundles(manifest),
                                        raceRepository.preloadBundles(manifest)
                                ))
                            })
                            .andThen(Completable.fromAction {
                                // Runs only if every update and preload above completed; an error
                                // earlier skips the legacy directory deletion.
                                fileService.fileHandleGenerators.deleteLegacyDocBundleDir()
                                Log.d("ZR8CM", "sync complete")
                            })
                }
    }

    /**
     * Downloads the manifest into a new temp file named by a random UUID under
     * manifestDownloadTempFolder, so separate downloads never write to the same file. The result
     * is reported only through the handler, which always ends by pushing true to
     * manifestLoadIsFinished. The returned handle is ignored by manifestDownloadAndSync.
     */
    private fun triggerManifestDownload(context: Context): CancellableTaskHandle {
        val temporaryFileName = UUID.randomUUID().toString()
        val newFile = File(fileService.manifestDownloadTempFolder, temporaryFileName)

        val etagResultHandler = object : DownloadResultHandler<Pair<String?, File>> {
            // Still signals completion, so a sync starts even without a new manifest and works
            // from whatever fileService.latestManifest yields.
            override fun failed(error: AppError?) {
                Log.e("DocumentDownloader", "FAILED() DOC MANIFEST download " + error)
                manifestLoadIsFinished.onNext(true)
            }

            // The etag is stored under "manifest_etag" only when the server returned one; a null
            // etag leaves any earlier stored value in place.
            override fun finished(result: Pair<String?, File>) {
                if (result.first != null) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    prefs.edit()
                            .putString("manifest_etag", result.first)
                            .apply()
                }
                // The downloaded file is added as a new manifest version before the signal, so the
                // sync that the signal starts can pick it up.
                val manifestVersionGenerator = fileService.fileHandleGenerators.manifestVersionedFileHandleGenerator
                manifestVersionGenerator.addVersion(result.second)
                manifestLoadIsFinished.onNext(true)
            }
        }
        val handle =
            zombiePressClient.downloadDocumentsManifest(context, newFile, etagResultHandler)
        return handle
    }

    /**
     * BehaviorProcessor replays its latest value, so a new subscriber gets false or true at once
     * instead of waiting for the next change.
     */
    fun contentIsReadyFlow() : Flowable<Boolean> {
        return contentIsReadySubject
    }

    /**
     * filter drops the default false, and flatMapCompletable starts one startManifestSyncing for
     * every true. Because the processor replays, a call made after an earlier download has already
     * signalled starts a sync as soon as it subscribes, before this call's own download completes.
     * Sync errors are only logged here.
     */
    fun manifestDownloadAndSync(context: Context) {

        val syncIfManifestDownloaded = manifestLoadIsFinished
                .filter { isFinished -> isFinished }
                .flatMapCompletable { startManifestSyncing() }
                .dropBreadcrumb(BreadcrumbException())

        syncDisposable = syncIfManifestDownloaded
                .observeOn(ZrSchedulers.sync())
                .subscribeOn(ZrSchedulers.sync())
                .subscribe({ }, { error -> Log.e(TAG, "manifest sync failed", error) })

        // Trigger manifest download
        triggerManifestDownload(context)

    }

    /**
     * Replays the latest download state; true means a download attempt ended, not that it
     * succeeded.
     */
    fun manifestIsLoadedFlow() : Flowable<Boolean> {
        return this.manifestLoadIsFinished
    }

    /**
     * Turns the main categories into an ordered list of wrapping ids. For each category with
     * primaryCategoryData, it observes every target list record, and combineLatest re-emits the
     * whole list whenever any record changes. A 250 ms debounce collapses bursts of changes.
     * Section ids are collected in list order and given to updateSortOrders, then the sections are
     * observed the same way, and their wrapping ids, in order, go to
     * missionWrappingRepository.updateSortOrders.
     */
    fun orderStoryMissions() {
        val flowable =
            missionCategoriesRepository
                .mainMissionCategories
                .filter { (it.primaryCategoryData != null) }
                .map { cat ->
                    cat.primaryCategoryData!!
                        .targetLists
                        .map { list ->
                            missionListRepository.observeRecord(list.listIdentifier)
                        }
                }
                .flatMap { listList ->
                    Flowable.combineLatest(listList) { listRecordDataArr ->
                        listRecordDataArr.map { mx ->
                            mx as MissionListRecord
                        }
                    }
                }.debounce(250L, TimeUnit.MILLISECONDS)
                .map { list ->
                    //deal with listpositions
                    val listWithSection = ArrayList<String>(list.size * 5)
                    // Keeps list order, then section order within each list. For example, lists
                    // with sections [a, b] and [c] give [a, b, c]. The size*5 capacity is only a
                    // starting size and grows as needed.
                    list.forEach {
                        listWithSection.addAll(it.sectionIds)
                    }
                    // Section sort orders are written from the concatenated order before the
                    // sections are observed.
                    missionListSectionRepository.updateSortOrders(listWithSection)
                    // One observable per section id, in the same order, so the combined array
                    // lines up with that order.
                    listWithSection.map {
                        missionListSectionRepository.observeRecord(it)
                    }
                }
                .flatMap { listList ->
                    Flowable.combineLatest(listList) { listRecordDataArr ->
                        listRecordDataArr.map { mx ->
                            mx as MissionListSectionRecord
                        }
                    }
                }.debounce(250L, TimeUnit.MILLISECONDS)
                .map { sectionListRecord ->
                    val wrappingIds = ArrayList<String>(sectionListRecord.size * 5)

                    // Wrapping ids follow section order, so a wrapping's position reflects its
                    // section's place across all lists.
                    sectionListRecord.forEach {
                        wrappingIds.addAll(it.wrappingIds)
                    }
                    wrappingIds
                }

        // Disposing first means repeated calls, such as one per sync, replace the ordering
        // pipeline instead of stacking a second one.
        wrappingOrderDisposable?.dispose()
        wrappingOrderDisposable = flowable.dropBreadcrumb(BreadcrumbException())
                .subscribe { wrappingList ->
                    missionWrappingRepository.updateSortOrders(wrappingList)
                }
    }

    /**
     * loadAdverts returns a Disposable here, which is kept in preloadDisposables alongside any
     * earlier calls' subscriptions.
     */
    fun preloadData() {

        preloadDisposables.add(
                adRepository
                        .loadAdverts()
        )
    }


    companion object {

        private const val TAG = "ContentManager"
        /**
         * TRAINING_PLAN_COLLECTION and MEMBERSHIP_BENEFITS share the value "main", while the main
         * mission category uses "main2".
         */
        const val TRAINING_PLAN_COLLECTION = "main"
        const val MAIN_MISSION_CATEGORY = "main2"
        const val MEMBERSHIP_BENEFITS = "main"
        /**
         * Minimum sort-order values for story sections (10000), wrappings (20000) and lists
         * (1000).
         */
        const val storyListSectionMinSortOrder = 10000
        const val storyWappingMinSortOrder = 20000
        const val storyListMinSortOrder = 1000
    }
}
