/*
 * Fetches document bundles and manifests through a DocService obtained once from the
 * DocumentClient. There are two forms: a public one, and an internal one that also takes an
 * environment. Each of the four methods builds the same Rx chain: the request subscribes on the IO
 * scheduler, and results arrive on the Android main thread. Any upstream error is wrapped in
 * ZombieLinkException, and the response becomes a Pair of its content length and byte stream.
 * Nothing is requested until a caller subscribes, and the caller gets a stream that has not yet
 * been read.
 */
package com.dalralix.commonlibraries.zombielink.requestManagers

import android.util.Pair
import com.dalralix.commonlibraries.zombielink.DocumentClient
import com.dalralix.commonlibraries.zombielink.endpoints.DocService
import com.dalralix.commonlibraries.zombielink.endpoints.ZombieLinkEnvironment
import com.dalralix.commonlibraries.zombielink.transport.ZombieLinkException
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.InputStream

class DocumentRequestManager(client: DocumentClient) : ZombieLinkRequestManager() {
    internal val service: DocService

    init {
        service = client.getService(DocService::class.java)
    }

    fun getDocumentBundle(documentGroup: String, documentId: String): Maybe<Pair<Long, InputStream>> {
        // The error wrapper sits before map, so only failures of the request itself become
        // ZombieLinkException. Anything thrown while building the Pair reaches the subscriber
        // unwrapped, and that map runs on the main thread.
        return service.getDocumentBundle(documentGroup, documentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
                .map { Pair(it.contentLength(), it.byteStream()) }
    }

    fun getDocumentManifest(): Maybe<Pair<Long, InputStream>> {
        return service.getDocumentManifest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
                .map { Pair(it.contentLength(), it.byteStream()) }
    }

    fun getInternalDocumentBundle(environment: ZombieLinkEnvironment, documentGroup: String, documentId: String): Maybe<Pair<Long, InputStream>> {
        // environment.value is passed ahead of the group and id, so the same document can be
        // requested from a chosen environment.
        return service.getInternalDocumentBundle(environment.value, documentGroup, documentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
                .map { Pair(it.contentLength(), it.byteStream()) }
    }

    fun getInternalDocumentManifest(environment: ZombieLinkEnvironment): Maybe<Pair<Long, InputStream>> {
        return service.getInternalDocumentManifest(environment.value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { throwable: Throwable -> Maybe.error(ZombieLinkException(throwable)) }
                .map { Pair(it.contentLength(), it.byteStream()) }
    }

    companion object {
        private const val TAG = "DocumentRequestManager"
    }
}
