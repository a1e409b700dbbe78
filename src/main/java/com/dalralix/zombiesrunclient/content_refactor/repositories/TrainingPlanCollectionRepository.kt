/*
 * Exposes the training plan collection stored under the record name "main" as one shared stream of
 * TrainingPlanCollection snapshots, and keeps its table and bundles in step with a documents
 * manifest. Each record emitted by observeRecord is paired with the document bundle for its
 * documentName and lastAssetChangeVersion. That pairing is mapped into a snapshot on the file
 * scheduler, shared with ReplayingShare so later subscribers get the latest snapshot at once, and
 * delivered on the main thread. The stream is a property, so it is built once when the repository
 * is constructed, and every caller gets that same instance. The manifest methods pass
 * TrainingPlanCollectionScript to the base ContentRepository.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.annotation.SuppressLint
import android.util.Log
import com.jakewharton.rx.ReplayingShare
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollection
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollectionScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanCollectionRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.TrainingPlanCollectionParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/***********************************************************
 * Repositories manage threading and caching for their subscribers,
 * that is, the consumers that will use these streams. Under normal
 * operations, new subscribers will see the result of the latest initialization.
 */
class TrainingPlanCollectionRepository(
    fileService: FileService,
    stack: DataStack,
    client: ZombiePressClient
) :
    ContentRepository<TrainingPlanCollectionRecord, TrainingPlanCollectionScript>(
        DocumentGroup.TRAINING_PLAN_COLLECTIONS,
        fileService,
        stack.db.trainingPlanCollectionDao(),
        client
    ) {
    /***********************************************************
     * Gets the single flow for the TrainingPlanCollection
     */
    @SuppressLint("LongLogTag")
    val trainingPlanCollection: Flowable<TrainingPlanCollection> = observeRecord("main")
        .flatMap { item: TrainingPlanCollectionRecord ->
            getDocumentBundle(
                item.documentName,
                TrainingPlanCollectionScript::class.java,
                item.lastAssetChangeVersion,
            )
                .observeOn(ZrSchedulers.file())
                .map { item.snapshot(it) }
        }
        .doOnError { t -> Log.e("TrainingPlanCollectionRepository", "Error during get", t) }
        .compose(ReplayingShare.instance())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The lazy delegate builds the bridge on first access and reuses it after that, so all its
     * users share the same trainingPlanCollection stream and its replayed latest value.
     */
    @Deprecated("Eliminate where possible to prevent front loading lag")
    val trainingPlanCollectionObservable: Observable<TrainingPlanCollection> by lazy {
        BridgingObservable.create(trainingPlanCollection)
    }

    /***********************************************************
     * Preloads the document bundles listed in the manifest
     */
    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        // Calls the base two-argument overload and supplies the script class, so bundles for this
        // group are handled as TrainingPlanCollectionScript.
        return preloadBundles(manifest, TrainingPlanCollectionScript::class.java)
    }

    /***********************************************************
     * Compares and updates the training plan collection table
     */
    fun updateCollection(manifest: DocumentsManifest): Completable {
        // Passes the manifest, the script class and this group's parser to the base
        // compare-and-update step, which works on the training plan collection DAO given to the
        // constructor.
        return compareAndUpdate(
            manifest = manifest,
            scriptClass = TrainingPlanCollectionScript::class.java,
            parser = TrainingPlanCollectionParser.parser,
        )
    }

}
