/*
 * Gives each training plan name its own TrainingPlan stream and keeps the training plans group in
 * step with a documents manifest. For a name, getTrainingPlanFlow watches that record and loads
 * the bundle matching its documentName and lastAssetChangeVersion. It snapshots the result on the
 * file scheduler and delivers it on the main thread. The pipeline is requested through cacheGet
 * under a key built from the name. preloadBundles and updateCollection pass TrainingPlanScript and
 * TrainingPlanParser to the base repository.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.TrainingPlanParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The collection repository holds one fixed stream, but there are many plans, so streams here are
 * built per name when they are asked for.
 */
class TrainingPlanRepository(
    fileService: FileService,
    stack: DataStack,
    client: ZombiePressClient
) :
    ContentRepository<TrainingPlanRecord, TrainingPlanScript>(
        DocumentGroup.TRAINING_PLANS,
        fileService,
        stack.db.trainingPlanDao(),
        client
    ) {

    /***********************************************************
     * Gets the single flow for a TrainingPlan
     */
    fun getTrainingPlanFlow(name: String): Flowable<TrainingPlan> {
        // The key joins the method name and the plan name, so each name gets its own entry; for
        // example, "beginner" gives "getTrainingPlanFlow::beginner".
        val cacheKey = "getTrainingPlanFlow::$name"
        // The lambda is handed to cacheGet as the factory for this key, so the pipeline is built
        // here only when cacheGet invokes it.
        return cacheGet(cacheKey) {
            // With replay(1).refCount(), subscribers share one upstream subscription and a late
            // subscriber gets the latest plan at once. When the last subscriber leaves, the
            // upstream is disposed, and the next subscriber starts a fresh load.
            observeRecord(name)
                .flatMap { item ->
                    getDocumentBundle(
                        item.documentName,
                        TrainingPlanScript::class.java,
                        item.lastAssetChangeVersion,
                    )
                        .observeOn(ZrSchedulers.file())
                        .map { item.snapshot(it) }
                }
                .doOnError { t -> Log.e("SupplyRepository", "Error during get", t) }
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount()
        }
    }


    /***********************************************************
     * Preloads the document bundles listed in the manifest
     */
    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        // Supplies TrainingPlanScript to the base overload so that the preloaded bundles are
        // handled as training plan scripts.
        return preloadBundles(manifest, TrainingPlanScript::class.java)
    }

    /***********************************************************
     * Compares and updates the training plan table
     */
    fun updateCollection(manifest: DocumentsManifest): Completable {
        // The manifest and script class are passed by position and the parser by name, in the
        // order the base compareAndUpdate takes them.
        return compareAndUpdate(
            manifest,
            TrainingPlanScript::class.java,
            parser = TrainingPlanParser.parser
        )
    }

}
