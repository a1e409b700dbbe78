/*
 * Turns versioned file handle generators into document objects for the content repositories.
 * Construction subscribes at once to the manifest generator stream and, on the file scheduler,
 * wraps each generator in a DocumentsManifest and pushes it into a BehaviorSubject that
 * latestManifest exposes. documentBundle builds a fresh stream for each request by looking up the
 * generator for a group and identifier.
 */
package com.dalralix.zombiesrunclient.content_refactor.files

import android.content.Context
import android.util.Log

import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiepress.client.documents.files.DocumentBundle
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

import java.io.File

class FileService(val context: Context) {

    val fileHandleGenerators = FileHandleGenerators(context)
    val manifestDownloadTempFolder = File(fileHandleGenerators.deviceStorageLocation, FilePaths.DOWNLOAD_TEMP_FOLDER)

    /**
     * A BehaviorSubject keeps the last manifest, so a subscriber that arrives after the manifest
     * was built still receives it.
     */
    private val manifestSubject = BehaviorSubject.create<DocumentsManifest>()
    private val manifestDisposable = fileHandleGenerators.manifestVersionedFileHandleGenerator.fileHandleGenerator
            .toRxNullFiltered()
            .observeOn(ZrSchedulers.file())
            .doOnError {Log.e("FileService", "Error during manifestVersionedFileHandleGenerator", it)}
            .dropBreadcrumb()
            .subscribe { manifestFileHandleGenerator ->
        manifestSubject.onNext(DocumentsManifest(manifestFileHandleGenerator.generator))
    }


    fun <T: Script> documentBundle(documentGroup: DocumentGroup, identifier: String, scriptClass: Class<T>): Flowable<DocumentBundle<T>> {
        return Flowable.just(identifier)
                .doOnError {Log.e("FileService", "Error during documentBundle", it)}
                .map{fileHandleGenerators.getDocumentBundleVersionedFileHandleGenerator(documentGroup, it)}
                .flatMap {it.fileHandleGenerator.toRxNullFiltered()}
                .map { DocumentBundle(identifier, it.isPreloaded, it.generator, scriptClass) }
    }

    /**
     * LATEST backpressure drops intermediate manifests for a slow consumer and keeps only the
     * newest.
     */
    fun latestManifest(): Flowable<DocumentsManifest> = manifestSubject.toFlowable(BackpressureStrategy.LATEST)

}
